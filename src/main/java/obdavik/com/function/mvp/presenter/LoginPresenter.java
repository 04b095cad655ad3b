/*
 * Sends login and push-registration requests for the view, with separate endpoints and view
 * callbacks for the two roles. loginUser answers through setUserResult and loginLawyer through
 * setLawyerResult, and each also passes its role string on to the server. uploadRegisterID runs
 * with no loading indicator and reports through setResult. Each request is an asynchronous
 * Retrofit call whose failures ExceptionHandle maps into showError.
 */
package obdavik.com.function.mvp.presenter;

import obdavik.com.api.Api;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BasePresenter;
import obdavik.com.exception.ExceptionHandle;
import obdavik.com.function.mvp.contract.LoginContract;
import obdavik.com.util.MyToastLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：登录
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
    @Override
    public void loginUser(String role, String username, String password) {
        checkViewAttached();
        if (mRootView!=null)
        {
            mRootView.showLoading();
        }
        Api.getInstance().loginUser(role,username,password).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                mRootView.dismissLoading();
                // loginUser is the only method here that handles a non-2xx reply beyond dismissing
                // the indicator: it logs the HTTP reason phrase from response.message() instead of
                // telling the view.
                if (response.isSuccessful()) {
                    mRootView.setUserResult(response.body());
                }else {
                    MyToastLog.showLog("Dabin",response.message());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                mRootView.dismissLoading();
                // Arguments are evaluated left to right, so errorCode is read only after
                // handleException(t) has run.
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }

    @Override
    public void loginLawyer(String role,String username,String password) {//律师登录
        checkViewAttached();
        if (mRootView!=null)
        {
            mRootView.showLoading();
        }
        Api.getInstance().loginLawyer(role,username,password).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A non-2xx lawyer login only closes the loading indicator; the view receives
                // neither setLawyerResult nor showError.
                mRootView.dismissLoading();
                if (response.isSuccessful()) {
                    mRootView.setLawyerResult(response.body());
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
    public void uploadRegisterID(String token, String registrationId) {//上传推送注册ID
        checkViewAttached();
        // No showLoading precedes this call, so neither callback dismisses one. A 2xx reply goes
        // to setResult and a failure goes to showError.
        Api.getInstance().uploadRegisterID(token,registrationId).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    mRootView.setResult(response.body());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }
}
