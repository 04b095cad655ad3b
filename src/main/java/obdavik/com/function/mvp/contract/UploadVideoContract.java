/*
 * Declares the video upload and edit calls. Both send the token, the text fields as a map of named
 * RequestBody values, and the file as one multipart part; edit also passes the video id. Each call
 * has its own view callback, typed with UploadVideoBean.
 */
package obdavik.com.function.mvp.contract;

import obdavik.com.api.BaseResponse;
import obdavik.com.base.IBaseView;
import obdavik.com.base.IPresenter;
import obdavik.com.function.mvp.bean.UploadVideoBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface UploadVideoContract {
    /**
     * P层操作接口
     */
    interface Presenter extends IPresenter<View> {
        void uploadVideo(String token, Map<String, RequestBody> params,
                         MultipartBody.Part file);
        void editVideo(String token,String vId, Map<String, RequestBody> params,
                         MultipartBody.Part file);
    }

    /**
     * V层接口
     */
    interface View extends IBaseView {
        void setResult(BaseResponse<UploadVideoBean> data);
        void setEditResult(BaseResponse<UploadVideoBean> data);
    }
}
