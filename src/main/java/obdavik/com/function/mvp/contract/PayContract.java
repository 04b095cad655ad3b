package obdavik.com.function.mvp.contract;

import obdavik.com.api.BaseResponse;
import obdavik.com.base.IBaseView;
import obdavik.com.base.IPresenter;
import obdavik.com.function.mvp.bean.WxPayBean;

public interface PayContract {
    /**
     * P层操作接口
     */
    interface Presenter extends IPresenter<View> {
        /**
         * contractName and price travel as strings, while billPay takes a number of years. Both
         * replies carry a WxPayBean.
         */
        void contractPay(String token,String contractId ,String contractName,String price);
        void billPay(String token,int yearCount );
    }

    /**
     * V层接口
     */
    interface View extends IBaseView {
        void setResult(BaseResponse<WxPayBean> data);
        void setBillResult(BaseResponse<WxPayBean> data);
    }
}
