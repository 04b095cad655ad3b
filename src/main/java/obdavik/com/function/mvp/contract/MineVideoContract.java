package obdavik.com.function.mvp.contract;

import obdavik.com.api.BaseResponse;
import obdavik.com.base.IBaseView;
import obdavik.com.base.IPresenter;
import obdavik.com.function.mvp.bean.MineVideoBean;

public interface MineVideoContract {
    /**
     * P层操作接口
     */
    interface Presenter extends IPresenter<View> {
        /**
         * Every argument is text. MyVideoActivity passes Constants.NUMBER for size and empty
         * strings for keyword, startTimestamp and endTimestamp.
         */
        void getVideo(String token,String current,String size,String keyword,String startTimestamp,String endTimestamp);
    }

    /**
     * V层接口
     */
    interface View extends IBaseView {
        void setResult(BaseResponse<MineVideoBean>data);
    }
}
