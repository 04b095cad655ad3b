/*
 * Tests the main screen's tabs, which are fragments hosting WebViews, and back-key handling
 * through web history. It also covers the agreement and create-source pages and the pay screen's
 * share and bill-to-payment path. Static helpers find a tab fragment by tag, the first WebView
 * inside a view, and that WebView's last loaded URL; BridgeTest uses open, tab and web as well. A
 * token is put into preferences before a screen is built, and the loaded URLs are checked to
 * contain it.
 */
package obdavik.com.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import obdavik.com.R;
import obdavik.com.TestSupport;
import obdavik.com.function.login.LoginActivity;
import obdavik.com.function.login.UserAgreementActivity;
import obdavik.com.function.main.CreateSourceActivity;
import obdavik.com.function.main.PayActivity;
import obdavik.com.function.mvp.presenter.PayPresenter;
import obdavik.com.util.PrefUtils;
import obdavik.com.view.AndroidInterface;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Depth-first search for the first WebView in a view tree. It returns null when there is none,
     * and also when v is null, since a null view is neither a WebView nor a ViewGroup.
     */
    static WebView web(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /**
     * Stores the token before the activity is built so its pages can use it. Idling runs work
     * posted during startup.
     */
    static MainActivity open(String token) {
        PrefUtils.put("token", token);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static Fragment tab(MainActivity a, String tag) {
        // Tabs are looked up by tags such as home, case and mine.
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String url(Fragment f) {
        return shadowOf(web(f.getView())).getLastLoadedUrl();
    }

    @Test
    public void opensHomeWithTokenAndSwitchesTabs() {
        MainActivity a = open("tk7");
        // The home tab loads the portal root with the token as a query parameter.
        assertEquals("https://lawportal.example/?token=tk7", url(tab(a, "home")));
        assertTrue(tab(a, "home").isVisible());

        // Switching to the mine tab shows its fragment and hides home instead of removing it.
        a.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://lawportal.example/#/login/?token=tk7", url(tab(a, "mine")));
        assertTrue(tab(a, "mine").isVisible());
        assertTrue(tab(a, "home").isHidden());
    }

    @Test
    public void backGoesThroughWebHistoryThenDoublePressExits() {
        MainActivity a = open("tk8");
        WebView w = web(tab(a, "home").getView());
        // Two history entries give the WebView one page to go back to.
        shadowOf(w).pushEntryToHistory(url(tab(a, "home")));
        shadowOf(w).pushEntryToHistory("https://lawportal.example/#/page2");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first press steps back in web history and is consumed, so no exit toast appears.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertEquals(null, TestSupport.toast());

        // History now holds one entry, so this press shows the exit prompt instead of closing the
        // screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", TestSupport.toast());
        assertFalse(a.isFinishing());
        // A second press right after the prompt finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void agreementPageFromLoginLoadsItsUrlWithBridge() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.user_agreement_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click only after this
        Intent intent = shadowOf(login).getNextStartedActivity();
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        WebView w = web(page.getWindow().getDecorView());
        assertEquals("https://h5.lawapp.example/jiesuan/lvshi2/#/agreement", shadowOf(w).getLastLoadedUrl());
        assertTrue(shadowOf(w).getJavascriptInterface("android") instanceof AndroidInterface);

        // 网页有历史时返回键先退网页，没有历史才关闭页面
        shadowOf(w).pushEntryToHistory(shadowOf(w).getLastLoadedUrl());
        shadowOf(w).pushEntryToHistory("https://h5.lawapp.example/jiesuan/lvshi2/#/more");
        // A down event followed by an up event counts as one press, and this press only steps back
        // in web history.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Only one history entry is left, so this press closes the page.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void createSourcePageLoadsWithTokenAndBridge() {
        // Stored before the page is built, because the page puts the token into the URL it loads.
        PrefUtils.put("token", "tk9");
        CreateSourceActivity page = Robolectric.buildActivity(CreateSourceActivity.class).setup().get();
        WebView w = web(page.getWindow().getDecorView());
        assertEquals("https://app.sample.example/#/create/?token=tk9", shadowOf(w).getLastLoadedUrl());
        assertTrue(shadowOf(w).getJavascriptInterface("android") instanceof AndroidInterface);
    }

    @Test
    public void payScreenSharesAndTurnsBillReplyIntoPayReq() throws Exception {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // Tapping submit_img opens the share popup.
        pay.findViewById(R.id.submit_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(pay.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // With WeChat reported missing, the friend_layout choice shows a toast and closes the
        // popup without sending anything.
        pop.getContentView().findViewById(R.id.friend_layout).performClick();
        assertEquals("您还未安装微信客户端", TestSupport.toast());
        assertFalse(pop.isShowing());
        List<BaseReq> sent = new ArrayList<>();
        // The recording proxy is the inner layer and the installed proxy the outer one, so
        // isWXAppInstalled answers true while sendReq calls are still recorded.
        pay.wxApi = BridgeTest.installed(BridgeTest.recording(pay.wxApi, sent));
        // 装了微信：缩略图是取完的分享图片
        pay.shareWx(1, "标题", "内容", BridgeTest.redPicture(), "http://127.0.0.1/s");
        TestSupport.waitFor(() -> sent.size() == 1);
        // remove empties the list, so the next wait counts from zero again.
        BridgeTest.assertRed(sent.remove(0));

        // 账单回复变成微信支付请求（界面上没有入口，直接用它自己的 presenter）
        Field f = PayActivity.class.getDeclaredField("payPresenter");
        // Reads the screen's private presenter by reflection.
        f.setAccessible(true);
        ((PayPresenter) f.get(pay)).billPay(BridgeTest.account(), 2);
        TestSupport.waitFor(() -> sent.size() == 1);
        // The request is a PayReq built from the stub's bill reply, with a prepay id taken from
        // that reply.
        assertTrue(((PayReq) sent.get(0)).prepayId.startsWith("prepay"));
    }
}
