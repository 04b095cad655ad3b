/*
 * Publishes a new video or edits an existing one through multipart requests, each sending a map of
 * text parts together with one file part. Both methods show loading, enqueue the Retrofit call and
 * dismiss loading in either callback, and both receive an UploadVideoBean. A new upload reports
 * through setResult and an edit through setEditResult, so the view handles the two outcomes
 * separately.
 */
package obdavik.com.function.mvp.presenter;

import obdavik.com.api.Api;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BasePresenter;
import obdavik.com.exception.ExceptionHandle;
import obdavik.com.function.mvp.bean.UploadVideoBean;
import obdavik.com.function.mvp.contract.UploadVideoContract;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：视频上传与编辑
 */
public class UploadVideoPresenter extends BasePresenter<UploadVideoContract.View> implements UploadVideoContract.Presenter {
    @Override
    public void uploadVideo(String token, Map<String, RequestBody> params, MultipartBody.Part file) {//发布视频
        checkViewAttached();
        if (mRootView!=null)
        {
            mRootView.showLoading();
        }
        // params supplies each form field as its own RequestBody keyed by a string, and file is a
        // single prepared part. The presenter builds neither and forwards both as given.
        Api.getInstance().uploadVideo(token,params,file).enqueue(new Callback<BaseResponse<UploadVideoBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<UploadVideoBean>> call, Response<BaseResponse<UploadVideoBean>> response) {
                mRootView.dismissLoading();
                if (response.isSuccessful()) {
                    mRootView.setResult(response.body());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse<UploadVideoBean>> call, Throwable t) {
                mRootView.dismissLoading();
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }

    @Override
    public void editVideo(String token, String id, Map<String, RequestBody> params, MultipartBody.Part file) {//编辑视频
        checkViewAttached();
        if (mRootView!=null)
        {
            mRootView.showLoading();
        }
        // editVideo sends the id of the video being changed ahead of the same params and file
        // parts. A non-2xx reply only closes the indicator.
        Api.getInstance().editVideo(token,id,params,file).enqueue(new Callback<BaseResponse<UploadVideoBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<UploadVideoBean>> call, Response<BaseResponse<UploadVideoBean>> response) {
                mRootView.dismissLoading();
                if (response.isSuccessful()) {
                    mRootView.setEditResult(response.body());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse<UploadVideoBean>> call, Throwable t) {
                mRootView.dismissLoading();
                mRootView.showError(ExceptionHandle.getInstance().handleException(t), ExceptionHandle.getInstance().errorCode);
            }
        });
    }
}
