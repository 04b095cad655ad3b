/*
 * Fetches a video list and passes the typed MineVideoBean response to the view's setResult, or a
 * handled error to showError. The token, current, size, keyword and timestamp strings go to the
 * server unchanged, and a loading indicator wraps the request.
 */
package obdavik.com.function.mvp.presenter;

import obdavik.com.api.Api;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BasePresenter;
import obdavik.com.exception.ExceptionHandle;
import obdavik.com.function.mvp.bean.MineVideoBean;
import obdavik.com.function.mvp.contract.MineVideoContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：视频列表
 */

public class MineVideoPresenter extends BasePresenter<MineVideoContract.View> implements MineVideoContract.Presenter {

    @Override
    public void getVideo(String token, String current, String size, String keyword, String startTimestamp, String endTimestamp) {
        checkViewAttached();
        if (mRootView!=null)
        {
            mRootView.showLoading();
        }
        // All six arguments go to Api.getVideo in the order received, with no parsing or checks,
        // so empty or malformed values are left to the server. The reply body is typed as
        // BaseResponse<MineVideoBean>.
        Api.getInstance().getVideo(token,current, size, keyword, startTimestamp, endTimestamp).enqueue(new Callback<BaseResponse<MineVideoBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<MineVideoBean>> call, Response<BaseResponse<MineVideoBean>> response) {
                mRootView.dismissLoading();
                if (response.isSuccessful()) {
                    mRootView.setResult(response.body());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse<MineVideoBean>> call, Throwable t) {
                mRootView.dismissLoading();
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }
}
