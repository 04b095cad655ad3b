/*
 * Lets the user share a web page to a chat or the timeline through wxApi, and turns a bill reply
 * into a payment request. The submit image opens a SharePopWin whose two rows call shareWx with
 * scene 0 or 1. shareWx loads the thumbnail on a worker thread, then builds and sends the request
 * on the main thread. setBillResult copies the order fields of a WxPayBean into a PayReq and sends
 * it. wxApi and mActivity come from BaseActivity.
 */
package obdavik.com.function.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import obdavik.com.R;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.BaseActivity;
import obdavik.com.function.mvp.bean.WxPayBean;
import obdavik.com.function.mvp.contract.PayContract;
import obdavik.com.function.mvp.presenter.PayPresenter;
import obdavik.com.util.MyToastLog;
import obdavik.com.util.MyUtils;
import obdavik.com.view.SharePopWin;

public class PayActivity extends BaseActivity implements PayContract.View {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.submit_img)
    ImageView submitImg;
    private PayPresenter payPresenter;
    private SharePopWin sharePopWin;
    private MyUtils myUtils;
    /**
     * Shared with each SharePopWin built by showPopFromBottom; the popup is dismissed right after
     * shareWx returns, while the image fetch carries on in the background.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wx_layout:
                    // Flag 0 picks a chat share and flag 1 the timeline, as chosen in shareWx.
                    shareWx(0, "标题", "内容", "http://pic30.nipic.com/20130619/9885883_210838271000_2.jpg", "http://baidu.com");
                    sharePopWin.dismiss();
                    break;
                case R.id.friend_layout:
                    shareWx(1, "标题", "内容", "http://pic30.nipic.com/20130619/9885883_210838271000_2.jpg", "http://baidu.com");
                    sharePopWin.dismiss();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.mine_video_layout;
    }

    @Override
    protected void initUI() {
        titleText.setText("支付");
        submitImg.setImageResource(R.mipmap.icon_tianjiaay);
        payPresenter = new PayPresenter();
        payPresenter.attachView(this);
        myUtils = new MyUtils(mActivity);
    }

    @Override
    protected void listener() {

    }

    @OnClick({R.id.back, R.id.submit_img})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit_img:
                showPopFromBottom();
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String msg, int errorCode) {

    }

    @Override
    public void setResult(BaseResponse<WxPayBean> data) {

    }

    @Override
    public void setBillResult(BaseResponse<WxPayBean> data) {
        // With no data in the reply, only its message is logged and no payment request is made.
        if (data.getData() != null) {
            MyToastLog.showLog("PayLog", data.toString());
            // The app id from the reply is registered before sendReq, so the request goes out
            // under that id.
            wxApi.registerApp(data.getData().getApp_id());
            PayReq req = new PayReq();
            req.appId = data.getData().getApp_id();
            req.partnerId = data.getData().getPartner_id();
            req.prepayId = data.getData().getPrepay_id();
            req.nonceStr = data.getData().getNonce_str();
            req.timeStamp = data.getData().getTimestamp();
            req.packageValue = data.getData().getPkg();
            req.sign = data.getData().getSign();
            wxApi.sendReq(req);
        } else {
            MyToastLog.showLog("PayLog", data.getMsg());
        }
    }


    public void showPopFromBottom() {
        // A new popup is built on every tap, each with the same click listener.
        sharePopWin = new SharePopWin(mActivity, onClickListener);
        sharePopWin.showAtLocation(submitImg, Gravity.CENTER, 0, 0);
    }

    /**
     * 分享到微信
     *
     * @param flag      0好友 1朋友圈
     * @param title    标题
     * @param desc     介绍
     * @param imgUrl   图片
     * @param shareUrl 分享的连接
     */
    public void shareWx(int flag, String title, String desc, final String imgUrl, String shareUrl) {
        //创建分享对象
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // The shared item is a web page whose link is shareUrl; title and description sit on the
        // message that wraps it.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // The network fetch runs off the main thread; once it ends, the message is finished and
        // sent on the main thread with the fetched image.
        new Thread() {
            public void run() {
                // The image is loaded here, off the main thread; a failed load gives null, which
                // the main-thread block handles.
                final Bitmap fetched = MyUtils.GetLocalOrNetBitmap(imgUrl);
                runOnUiThread(() -> {
                    thumbImg = fetched;
                    // When the fetch failed, the launcher icon is used, so createScaledBitmap
                    // always gets a bitmap.
                    if (thumbImg == null) {
                        thumbImg = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    }
                    // The thumbnail is scaled to 100 by 100 pixels with filtering, whatever the
                    // size of the source image.
                    Bitmap thumb = Bitmap.createScaledBitmap(thumbImg, 100, 100, true);
                    msg.setThumbImage(thumb);
                    //配置请求
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Each request gets its own transaction tag, for example "webpage1234" when
                    // the clock reads 1234 ms.
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // Only flag 0 goes to a chat; every other value, not just 1, goes to the
                    // timeline.
                    req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                });
            }
        }.start();
    }

    /**
     * The image of the latest share, set on the main thread from that share's own fetch.
     */
    Bitmap thumbImg = null;

    private String buildTransaction(final String type) {
        // A null type gives the bare millisecond count; any other type gets the count appended.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
