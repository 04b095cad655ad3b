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
         * Both registrations send phone, code, pwd and avator, and both return a RegisterBean.
         * Users add nickName, email and Address.
         */
        void registerUser(String phone,String code,String pwd,String nickName,
                      String email,String Address,String avator);
        /**
         * Lawyers also send their name, idCard, lawyerCompany, licenseValidTime, address and
         * remark.
         */
        void registerLawyer(String phone,String code,String pwd,String name,String idCard,String lawyerCompany,String licenseValidTime,String address,String remark,String avator);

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
