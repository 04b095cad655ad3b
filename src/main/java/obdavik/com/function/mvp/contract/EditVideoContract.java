/*
 * Pairs a presenter call that deletes a video by token and video id with a view callback that gets
 * the untyped reply.
 */
package obdavik.com.function.mvp.contract;

import obdavik.com.api.BaseResponse;
import obdavik.com.base.IBaseView;
import obdavik.com.base.IPresenter;

public interface EditVideoContract {
    interface Presenter extends IPresenter<View> {
        void delVideo(String token,String vid);
    }

    interface View extends IBaseView {
        void setResult(BaseResponse data);
    }
}
