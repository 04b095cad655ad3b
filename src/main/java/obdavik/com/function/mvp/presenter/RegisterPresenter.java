/*
 * Runs registration against the server in steps: sending a verification code to a phone, checking
 * that code, and creating either an ordinary account or a lawyer account. The lawyer account adds
 * card number, service field and office fields. The code and check requests run without a loading
 * indicator, while both registration calls show and dismiss one. Each step answers through its own
 * view setter, and both registration replies carry a RegisterBean. Failures in any step go through
 * ExceptionHandle to showError.
 */
package obdavik.com.function.mvp.presenter;

import obdavik.com.api.Api;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BasePresenter;
import obdavik.com.exception.ExceptionHandle;
import obdavik.com.function.mvp.bean.RegisterBean;
import obdavik.com.function.mvp.contract.RegisterContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：注册
 */
public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {
    @Override
    public void getCode(String phone) {//获取验证码
        checkViewAttached();
        // No showLoading precedes this request, so its callbacks have nothing to dismiss. A
        // non-2xx reply reaches the view through neither setCodeResult nor showError.
        Api.getInstance().getCode(phone).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    mRootView.setCodeResult(response.body());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }

    @Override
    public void checkPhone(String phone, String code) {
        checkViewAttached();
        // Follows the same pattern as getCode but answers through setCheckResult. The code
        // argument is forwarded unchecked, so an empty string is left for the server to judge.
        Api.getInstance().checkPhone(phone,code).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    mRootView.setCheckResult(response.body());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }

    @Override
    public void registerUser(String name, String region, String address, String phone, String password, String email,String code) {
        checkViewAttached();
        if (mRootView!=null)
        {
            mRootView.showLoading();
        }
        // All seven strings are forwarded in the declared order with code last. The typed
        // RegisterBean body goes to setUserResult only on a 2xx reply.
        Api.getInstance().registerUser(name,region,address,phone,password,email,code).enqueue(new Callback<BaseResponse<RegisterBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<RegisterBean>> call, Response<BaseResponse<RegisterBean>> response) {
                mRootView.dismissLoading();
                if (response.isSuccessful()) {
                    mRootView.setUserResult(response.body());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse<RegisterBean>> call, Throwable t) {
                mRootView.dismissLoading();
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }

    @Override
    public void registerLawyer(String name, String region, String address, String phone, String password, String email,String lawyerCardNum,String serviceField,String lawyerOffice,String code) {//律师注册
        checkViewAttached();
        if (mRootView!=null)
        {
            mRootView.showLoading();
        }
        // Lawyer registration sends the user fields plus lawyerCardNum, serviceField and
        // lawyerOffice before code. It answers through setLawyerResult, so the view can keep the
        // two account kinds apart.
        Api.getInstance().registerLawyer(name, region, address, phone, password, email, lawyerCardNum,serviceField,lawyerOffice,code).enqueue(new Callback<BaseResponse<RegisterBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<RegisterBean>> call, Response<BaseResponse<RegisterBean>> response) {
                mRootView.dismissLoading();
                if (response.isSuccessful()) {
                    mRootView.setLawyerResult(response.body());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse<RegisterBean>> call, Throwable t) {
                mRootView.dismissLoading();
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }
}
