/*
 * Drives password recovery as three separate network calls: requesting a code for a phone number,
 * checking that code, and submitting a new password with it. Each method shows loading on the
 * view, enqueues its Retrofit call and routes the reply body to its own view callback, so the view
 * tells the three steps apart by which setter fires. Transport failures all share one path through
 * ExceptionHandle into showError. The presenter does not chain the steps; the caller decides when
 * to start the next one.
 */
package obdavik.com.function.mvp.presenter;

import obdavik.com.api.Api;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BasePresenter;
import obdavik.com.exception.ExceptionHandle;
import obdavik.com.function.mvp.contract.ForgetContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPresenter extends BasePresenter<ForgetContract.View> implements ForgetContract.Presenter {
    @Override
    public void getForgetCode(String phone) {//获取找回密码验证码
        checkViewAttached();
        if (mRootView!=null)
        {
            mRootView.showLoading();
        }
        Api.getInstance().getForgetCode(phone).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismiss runs before the success check, so the indicator closes for 2xx and
                // non-2xx replies alike. Only 2xx bodies reach setCodeResult, and Retrofit can
                // hand back a null body for a 204 or 205 reply.
                mRootView.dismissLoading();
                if (response.isSuccessful()) {
                    mRootView.setCodeResult(response.body());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                mRootView.dismissLoading();
                // Java evaluates arguments left to right, so errorCode is read from the shared
                // ExceptionHandle instance only after handleException(t) has run.
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }

    @Override
    public void getCheckCode(String phone, String code) {
        checkViewAttached();
        if (mRootView!=null)
        {
            mRootView.showLoading();
        }
        Api.getInstance().checkCode(phone,code).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                mRootView.dismissLoading();
                if (response.isSuccessful()) {
                    mRootView.setCheckCodeResult(response.body());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                mRootView.dismissLoading();
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }

    @Override
    public void forgetPwd(String phone, String authcode, String password) {
        checkViewAttached();
        if (mRootView!=null)
        {
            mRootView.showLoading();
        }
        Api.getInstance().forgetPwd(phone,authcode,password).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                mRootView.dismissLoading();
                if (response.isSuccessful()) {
                    mRootView.setForgetResult(response.body());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                mRootView.dismissLoading();
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }
}
