package obdavik.com.function.mvp.contract;

import obdavik.com.api.BaseResponse;
import obdavik.com.base.IBaseView;
import obdavik.com.base.IPresenter;

public interface LoginContract {
    /**
     * P层操作接口 登录
     */
    interface Presenter extends IPresenter<View> {
        /**
         * User and lawyer logins take the same phone, code and registerId. uploadRegisterID sends
         * only phone and registerId.
         */
        void loginUser(String phone, String code,String registerId);
        void loginLawyer(String phone, String code,String registerId);
        void uploadRegisterID(String phone, String registerId);
    }

    /**
     * V层接口
     */
    interface View extends IBaseView {
        void setResult(BaseResponse data);
        void setUserResult(BaseResponse data);
        void setLawyerResult(BaseResponse data);
    }
}
