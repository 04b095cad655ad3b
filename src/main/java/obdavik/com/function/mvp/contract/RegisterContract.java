package obdavik.com.function.mvp.contract;

import obdavik.com.api.BaseResponse;
import obdavik.com.base.IBaseView;
import obdavik.com.base.IPresenter;
import obdavik.com.function.mvp.bean.RegisterBean;

public interface RegisterContract {
    /**
     * P层操作接口
     */
    interface Presenter extends IPresenter<View> {
        void getCode(String phone);
        void checkPhone(String phone,String code);
        /**
         * Both registrations send name, region, address, phone, password, email and code, and both
         * return a RegisterBean.
         */
        void registerUser(String name,String region,String address,String phone,
                      String password,String email,String code);
        /**
         * Lawyers also send their lawyerCardNum, serviceField and lawyerOffice.
         */
        void registerLawyer(String name,String region,String address,String phone,String password,String email,String lawyerCardNum,String serviceField,String lawyerOffice,String code);

    }

    /**
     * V层接口
     */
    interface View extends IBaseView {
        void setCodeResult(BaseResponse data);
        void setCheckResult(BaseResponse data);
        void setUserResult(BaseResponse<RegisterBean> data);
        void setLawyerResult(BaseResponse<RegisterBean> data);
    }
}
