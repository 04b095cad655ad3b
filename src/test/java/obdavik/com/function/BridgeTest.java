/*
 * Calls the JavaScript bridge object that the home tab's WebView registers under the name android,
 * invoking its methods directly as the page would. A fresh client account on the stub server
 * supplies the token. The bridge's private wxApi field is replaced by reflection with a proxy that
 * records every sendReq, so payments and shares can be checked without WeChat. MainActivityTest
 * reuses these static helpers.
 */
package obdavik.com.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obdavik.com.R;
import obdavik.com.TestSupport;
import obdavik.com.api.Api;
import obdavik.com.function.login.LoginActivity;
import obdavik.com.function.main.MyVideoActivity;
import obdavik.com.util.PrefUtils;
import obdavik.com.view.AndroidInterface;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /** A client account made on the stub server; returns its token. */
    static String account() throws Exception {
        StubServer server = TestSupport.server();
        // Eight digits follow 139, giving an eleven-digit number such as 13910000042. nanoTime
        // changes the number on each call, so repeated registrations use different phones.
        String phone = "139" + (10000000 + System.nanoTime() % 89999999);
        Api.getInstance().getCode(phone).execute();
        // lastCode reads back from the stub the verification code it issued to that phone, which
        // registration requires.
        Api.getInstance().registerUser("张三", "北京", "路1号", phone, "pw123", "a@b.cn", server.lastCode(phone)).execute();
        // Each call runs synchronously through execute. Logging in as clientele returns the token
        // as the reply's data.
        return (String) Api.getInstance().loginUser("clientele", phone, "pw123").execute().body().getData();
    }

    /** 记下交给微信 SDK 的请求，其余照常交给真实 SDK */
    static IWXAPI recording(IWXAPI real, List<BaseReq> sent) {
        // A dynamic proxy over IWXAPI: the argument of each sendReq is added to sent, and every
        // call, sendReq included, is still forwarded to the real SDK.
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (p, m, args) -> {
                    if (m.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return m.invoke(real, args);
                });
    }

    /** 报告微信已安装，其余交给 api */
    static IWXAPI installed(IWXAPI api) {
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (p, m, args) -> m.getName().equals("isWXAppInstalled") ? Boolean.TRUE : m.invoke(api, args));
    }

    /** A solid red picture file to share. */
    static String redPicture() throws Exception {
        // A 20 by 20 pixel image filled with pure red and saved as lossless PNG, so the colour is
        // exact in the file.
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File f = File.createTempFile("red", ".png");
        try (OutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f.getPath();
    }

    /** The share request's thumbnail is the red picture, not the launcher icon. */
    static void assertRed(BaseReq r) {
        byte[] d = ((SendMessageToWX.Req) r).message.thumbData;
        // Samples pixel (50, 50), so the check expects a thumbnail at least 51 pixels on each
        // side, larger than the 20 by 20 source picture.
        int c = BitmapFactory.decodeByteArray(d, 0, d.length).getPixel(50, 50);
        // The margins allow small colour shifts introduced by thumbnail encoding. On failure, the
        // message shows the colour in hex.
        assertTrue(Integer.toHexString(c), Color.red(c) > 240 && Color.green(c) < 16 && Color.blue(c) < 16);
    }

    @Test
    public void pageCallsReachTheApp() throws Exception {
        // Opens the main screen logged in with a new account's token.
        MainActivity a = MainActivityTest.open(account());
        AndroidInterface android = (AndroidInterface) shadowOf(MainActivityTest.web(
                MainActivityTest.tab(a, "home").getView())).getJavascriptInterface("android");
        // Swaps the private wxApi for the recording proxy, which wraps the bridge's own instance.
        Field f = AndroidInterface.class.getDeclaredField("wxApi");
        f.setAccessible(true);
        List<BaseReq> sent = new ArrayList<>();
        f.set(android, recording((IWXAPI) f.get(android), sent));

        // jumpTwo switches to the case tab. Idling lets the posted UI work run before the checks.
        android.jumpTwo();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) a.findViewById(R.id.tab_case)).isChecked());
        assertTrue(MainActivityTest.tab(a, "case").isVisible());
        assertTrue(MainActivityTest.tab(a, "home").isHidden());

        android.jumPVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyVideoActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // billPay and contractPay each get a reply from the stub server and end in one PayReq sent
        // to the SDK. Waiting for the count after each call keeps the two requests in order.
        android.billPay(1);
        TestSupport.waitFor(() -> sent.size() == 1);
        android.contractPay("c9", "租赁合同", "99.00");
        TestSupport.waitFor(() -> sent.size() == 2);
        for (BaseReq r : sent) {
            // Both requests carry the stub's app id and a prepay id taken from the server reply.
            assertEquals("wxstubapp", ((PayReq) r).appId);
            assertTrue(((PayReq) r).prepayId.startsWith("prepay"));
        }

        // The real SDK reports WeChat as missing, so choosing WeChat shows a toast, closes the
        // popup and sends nothing; the count stays at 2.
        android.share("标题", "内容", "http://127.0.0.1/x.jpg", "http://127.0.0.1/s");
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.wx_layout).performClick();
        assertEquals("您还未安装微信客户端", TestSupport.toast());
        assertFalse(pop.isShowing());
        assertEquals(2, sent.size());
        // 装了微信：等这次分享的图片取完，缩略图就是它
        f.set(android, installed((IWXAPI) f.get(android)));
        android.share("标题", "内容", redPicture(), "http://127.0.0.1/s");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx_layout).performClick();
        // The share is sent only after the picture has been fetched, so the test waits for the
        // third request before checking its thumbnail.
        TestSupport.waitFor(() -> sent.size() == 3);
        assertRed(sent.get(2));

        // outLogin empties the stored token, starts the login screen and finishes this one.
        android.outLogin();
        shadowOf(Looper.getMainLooper()).idle();
        // The default x shows that the key was written as an empty string rather than left unset.
        assertEquals("", PrefUtils.get("token", "x"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
