/*
 * Requests payment data from the server for two kinds of purchase, a contract and a bill for a
 * number of years. Each returns a WxPayBean inside a BaseResponse. The two requests share the same
 * loading and error handling but reply through different view setters, setResult for contractPay
 * and setBillResult for billPay, so the view can tell which payment the data belongs to.
 */
package obdavik.com.function.mvp.presenter;

import obdavik.com.api.Api;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BasePresenter;
import obdavik.com.exception.ExceptionHandle;
import obdavik.com.function.mvp.bean.WxPayBean;
import obdavik.com.function.mvp.contract.PayContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayPresenter extends BasePresenter<PayContract.View> implements PayContract.Presenter {
    @Override
    public void contractPay(String token, String contractId, String contractName, String price) {
        checkViewAttached();
        if (mRootView!=null)
        {
            mRootView.showLoading();
        }
        // price is sent as the caller's string with no parsing, so formatting and range checks
        // rest with the caller and the server. A non-2xx reply only closes the indicator.
        Api.getInstance().contractPay(token,contractId,contractName,price).enqueue(new Callback<BaseResponse<WxPayBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<WxPayBean>> call, Response<BaseResponse<WxPayBean>> response) {
                mRootView.dismissLoading();
                if (response.isSuccessful()) {
                    mRootView.setResult(response.body());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse<WxPayBean>> call, Throwable t) {
                mRootView.dismissLoading();
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }

    @Override
    public void billPay(String token, int yearCount) {
        checkViewAttached();
        if (mRootView!=null)
        {
            mRootView.showLoading();
        }
        // yearCount is an int passed through unchanged; zero or negative values are not rejected
        // here.
        Api.getInstance().billPay(token,yearCount).enqueue(new Callback<BaseResponse<WxPayBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<WxPayBean>> call, Response<BaseResponse<WxPayBean>> response) {
                mRootView.dismissLoading();
                if (response.isSuccessful()) {
                    mRootView.setBillResult(response.body());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse<WxPayBean>> call, Throwable t) {
                mRootView.dismissLoading();
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }
}
