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
         * User and lawyer logins take the same role, username and password. uploadRegisterID sends
         * the token and the push registration id.
         */
        void loginUser(String role, String username,String password);
        void loginLawyer(String role, String username,String password);
        void uploadRegisterID(String token, String registrationId);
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
