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
         * Every argument is text. MyVideoActivity passes "10" for pageSize and empty strings for
         * sTime, eTime and key.
         */
        void getVideo(String token,String page,String pageSize,String sTime,String eTime,String key);
    }

    /**
     * V层接口
     */
    interface View extends IBaseView {
        void setResult(BaseResponse<MineVideoBean>data);
    }
}
