/*
 * Deletes one video through an asynchronous Retrofit call and reports the outcome to the attached
 * view. A loading indicator is shown first. Then either the body of an HTTP 2xx reply goes to
 * setResult, or the failure is turned into a message and code for showError.
 */
package obdavik.com.function.mvp.presenter;

import obdavik.com.api.Api;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BasePresenter;
import obdavik.com.exception.ExceptionHandle;
import obdavik.com.function.mvp.contract.EditVideoContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditVideoPresenter extends BasePresenter<EditVideoContract.View> implements EditVideoContract.Presenter {
    @Override
    public void delVideo(String token, String id) {//删除视频
        checkViewAttached();
        if (mRootView!=null)
        {
            mRootView.showLoading();
        }
        // enqueue returns at once. Both callbacks dismiss the loading indicator, and a non-2xx
        // reply stops there, with no result or error sent to the view.
        Api.getInstance().delVideo(token,id).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                mRootView.dismissLoading();
                if (response.isSuccessful()) {
                    mRootView.setResult(response.body());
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
