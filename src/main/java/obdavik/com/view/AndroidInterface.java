/*
 * Bridges JavaScript in an AgentWeb page to native actions: each @JavascriptInterface method
 * reposts its work onto the main thread through the deliver handler, where it starts payments,
 * moves between activities or opens the share popup. Payment calls go to a PayPresenter along with
 * the token read at construction, and the presenter answers through the PayContract.View
 * callbacks, which turn the server's order fields into a WeChat PayReq. Sharing takes two steps:
 * share stores the title, text, image and link in fields, the popup's click listener reads them
 * back, and shareWx loads the thumbnail off the main thread before sending the message to WeChat.
 */
package obdavik.com.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import obdavik.com.R;
import obdavik.com.api.BaseResponse;
import obdavik.com.base.APP;
import obdavik.com.function.MainActivity;
import obdavik.com.function.login.LoginActivity;
import obdavik.com.function.main.MyVideoActivity;
import obdavik.com.function.mvp.bean.WxPayBean;
import obdavik.com.function.mvp.contract.PayContract;
import obdavik.com.function.mvp.presenter.PayPresenter;
import obdavik.com.util.MyToastLog;
import obdavik.com.util.MyUtils;
import obdavik.com.util.PrefUtils;

/**
 * Serves as both the JS bridge object and the presenter's view; the constructor attaches it to the
 * presenter, so payment results come back to setResult and setBillResult.
 */
public class AndroidInterface implements PayContract.View {
    private AgentWeb mAgentWeb;
    private Activity mActivity;
    /**
     * Bound to the main looper, so work posted from the WebView's bridge thread runs on the UI
     * thread, where activities, toasts and popups must be touched.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());
    private PayPresenter payPresenter;
    private View mView;
    /**
     * Read once in the constructor; later changes to the stored token, such as the clear in
     * outLogin, are not seen by this instance.
     */
    private String token;
    private IWXAPI wxApi;
    private SharePopWin sharePopWin;
    /**
     * The share fields start with fixed text and are overwritten by each share call; the click
     * listener reads whatever was last written.
     */
    private String mTitle="这是分享标题";
    private String mContent="这是分享内容这是分享内容这是分享内容这是分享内容";
    private String mImgUrl="http://pic30.nipic.com/20130619/9885883_210838271000_2.jpg";
    private String mShareUrl="http://baidu.com";
    private MyUtils myUtils ;
    public AndroidInterface(AgentWeb agent, Activity context, View view) {
        this.mView = view;
        this.mAgentWeb = agent;
        this.mActivity = context;
        payPresenter= new PayPresenter();
        payPresenter.attachView(this);
        token=(String)PrefUtils.get("token","");
        // Created with a null app id and registered here; both payment callbacks register again
        // with the app id from the server before sending.
        wxApi = WXAPIFactory.createWXAPI(context,null);
        wxApi.registerApp("YOUR_WX_APP_ID");//2.填入APPID
        myUtils=new MyUtils(context);
    }

    /**
     * 支付
     */
    @JavascriptInterface
    public void billPay(int year) {
        // JS bridge calls arrive off the UI thread, so the presenter call is posted to the main
        // thread, with year passed through unchanged.
        deliver.post(() -> {
            payPresenter.billPay(token,year);
            MyToastLog.showLog("Acheng","购买年卡："+year);
        });

    }
    /**
     * 支付
     */
    @JavascriptInterface
    public void contractPay(String contractId, String contractName, String price) {
        deliver.post(() -> {
            payPresenter.contractPay(token,contractId,contractName,price);
            MyToastLog.showLog("Acheng","contractId:"+ contractId+"\ncontractName:"+ contractName+"\nprice:"+ price);
        });

    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    public void outLogin() {
        // All four steps run in one main-thread task: the login screen starts, this activity
        // finishes, and only then is the stored token cleared.
        deliver.post(() -> {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
            mActivity.finish();
            PrefUtils.put("token","");
        });
    }
    @JavascriptInterface
    public void goBack() {
        deliver.post(() -> {

            mActivity.finish();
        });
    }
    @JavascriptInterface
    public void jumpTwo() {
        deliver.post(() -> {
            // Goes through the static MainActivity.instance, so a MainActivity must have set that
            // field before the page calls jumpTwo.
            MainActivity.instance.jumpTwo()
            ;
        });
    }
    @JavascriptInterface
    public void jumPVideo() {
        deliver.post(() -> {
            Intent intent = new Intent(mActivity, MyVideoActivity.class);
            mActivity.startActivity(intent);
        });
    }
    /**
     * 分享
     */
    @JavascriptInterface
    public void share(String title,String content,String imgUrl,String shareUrl) {
         // The fields are written on the bridge thread before the post, so the popup built in the
         // posted task and its listener see these values.
         mTitle=title;
         mContent=content;
         mImgUrl=imgUrl;
        mShareUrl=shareUrl;
        deliver.post(() -> {
            showPopFromBottom();
        });
    }
    /**
     * The loading and error callbacks are empty, so this class shows nothing when a payment
     * request fails.
     */
    @Override
    public void showLoading() {}

    @Override
    public void dismissLoading() {}

    @Override
    public void showError(String msg, int errorCode) {}

    @Override
    public void setResult(BaseResponse<WxPayBean> data) {
        // A response without data counts as a failure and only its message is logged; otherwise
        // each field of the server's order is copied into a PayReq and handed to the WeChat app.
        if(data.getData()!=null){
            MyToastLog.showLog("Acheng",data.toString());
            // Registers the SDK with the app id from the server, the same id that is placed in
            // req.appId.
            wxApi.registerApp(data.getData().getApp_id());//2.填入APPID
            PayReq req = new PayReq();
            //3.填入各种数据
            req.appId = data.getData().getApp_id();
            req.partnerId = data.getData().getPartner_id();
            req.prepayId = data.getData().getPrepay_id();
            req.nonceStr = data.getData().getNonce_str();
            req.timeStamp = data.getData().getTimestamp();
            req.packageValue = data.getData().getPkg();
            req.sign = data.getData().getSign();
            wxApi.sendReq(req);
        }else{
            MyToastLog.showLog("Acheng",data.getMsg());
        }
    }
    @Override
    public void setBillResult(BaseResponse<WxPayBean> data) {
        // Matches setResult field for field; the presenter decides which of the two callbacks
        // receives a response.
        if(data.getData()!=null){
            MyToastLog.showLog("Acheng",data.toString());
            wxApi.registerApp(data.getData().getApp_id());//2.填入APPID
            PayReq req = new PayReq();
            //3.填入各种数据
            req.appId = data.getData().getApp_id();
            req.partnerId = data.getData().getPartner_id();
            req.prepayId = data.getData().getPrepay_id();
            req.nonceStr = data.getData().getNonce_str();
            req.timeStamp = data.getData().getTimestamp();
            req.packageValue = data.getData().getPkg();
            req.sign = data.getData().getSign();
            wxApi.sendReq(req);
        }else{
            MyToastLog.showLog("Acheng",data.getMsg());
        }
    }
    /**
     * Each call builds a new SharePopWin and replaces the field, so the listener dismisses the
     * latest popup; it is shown centered over mView with no offset.
     */
    public void showPopFromBottom() {
        sharePopWin = new SharePopWin(mActivity,onClickListener);
        sharePopWin.showAtLocation(mView,
                Gravity.CENTER, 0, 0);
    }
    //分享点击事件
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // wx_layout sends to a chat (flag 0) and friend_layout to the timeline (flag 1); any
            // other id is ignored, and the popup is dismissed only in those two cases.
            switch (v.getId()) {
                case R.id.wx_layout:
                    MyToastLog.showLog("Acheng", "title:" + mTitle + "\ncontent:" + mContent + "\nimgUrl:" + mImgUrl + "\nshareUrl:" + mShareUrl);
                    shareWx(0, mTitle, mContent, mImgUrl, mShareUrl);
                    sharePopWin.dismiss();
                    break;
                case R.id.friend_layout:
                    MyToastLog.showLog("Acheng", "title:" + mTitle + "\ncontent:" + mContent + "\nimgUrl:" + mImgUrl + "\nshareUrl:" + mShareUrl);
                    shareWx(1, mTitle, mContent, mImgUrl, mShareUrl);
                    sharePopWin.dismiss();
                    break;
            }
        }};
    /**
     * Written only inside the main-thread task in shareWx and read again within that same task.
     */
    Bitmap thumbImg = null;
    public void shareWx(int flag, String title, String content, String imgUrl, String shareUrl) {
        myUtils = new MyUtils(mActivity);
        MyToastLog.showLog("Acheng", "flag:" + flag + "\ntitle:" + title + "\ncontent:" + content + "\nimgUrl:" + imgUrl + "\nshareUrl:" + shareUrl);
        // When the WeChat app is missing, a toast is shown and nothing is sent.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(mActivity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = content;
            // The message is finished on the main thread once this share's image fetch has ended.
            new Thread(() -> {
                // The bitmap is loaded on a new thread so the load does not block the UI thread;
                // the result goes back through deliver.
                Bitmap fetched = MyUtils.GetLocalOrNetBitmap(imgUrl);
                deliver.post(() -> {
                    thumbImg = fetched;
                    if (thumbImg == null) {
                        // A failed load falls back to the launcher icon, so the message always
                        // carries a thumbnail.
                        thumbImg = BitmapFactory.decodeResource(APP.getInstance().getResources(), R.mipmap.ic_launcher);
                    }
                    // Scaled to a fixed 100x100 without keeping the aspect ratio, so a 400x200
                    // image is stretched into a square.
                    Bitmap thumb = Bitmap.createScaledBitmap(thumbImg, 100, 100, true);
                    msg.setThumbImage(thumb);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // Flag 0 picks the chat scene; any other value, not only 1, picks the
                    // timeline.
                    req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                });
            }).start();

        }
    }
    /**
     * Appends the current time in milliseconds to type, so "webpage" and 12345 give
     * "webpage12345"; a null type yields only the number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


}
