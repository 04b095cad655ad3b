/*
 * Declares the password reset flow by phone number. The presenter can ask for a code, check a
 * code, and set a new password with that code. The view has three callbacks, each getting an
 * untyped BaseResponse.
 */
package obdavik.com.function.mvp.contract;

import obdavik.com.api.BaseResponse;
import obdavik.com.base.IBaseView;
import obdavik.com.base.IPresenter;

public interface ForgetContract {
    /**
     * P层操作接口
     */
    interface Presenter extends IPresenter<View> {
        void getCheckCode(String phone,String code);
        void getForgetCode(String phone);
        void forgetPwd(String phone,String code,String pwd);
    }

    /**
     * V层接口
     */
    interface View extends IBaseView {
        //忘记密码
        void setForgetResult(BaseResponse data);
        //获取验证码
        void setCodeResult(BaseResponse data);
        //校验数据
        void setCheckCodeResult(BaseResponse data);
    }
}
