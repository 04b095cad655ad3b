/*
 * Tests the video list, upload, detail, edit and delete screens against the stub server. Accounts
 * and seed videos are made with direct OkHttp calls: req builds a URL on the server's port with
 * the X-Token header, and call parses the JSON reply. The screens run in Robolectric and are
 * driven by clicks, synthetic touch drags and a reflective call to the refresh listener. The saved
 * "token" preference links the two sides, because login stores the HTTP token there before any
 * screen is built. Failures come from a rejected token on a screen's token field and from the
 * "obdavik.api" property pointing at a closed port.
 */
package obdavik.com.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennolin.ccrecyclerviewlibrary.view.refreshlayout.RefreshLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import obdavik.com.R;
import obdavik.com.TestSupport;
import obdavik.com.util.PrefUtils;
import stubserver.StubServer;

/** The video list, upload, detail, edit and delete against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MyVideoTest {
    /**
     * Static, so it keeps counting across test instances, and each login in a run gets a phone no
     * earlier account used.
     */
    private static int phones = 0;
    private final OkHttpClient http = new OkHttpClient();
    private final StubServer server = TestSupport.server();
    /**
     * It stays null until login; req then sends an empty token header.
     */
    private String token;

    private JsonObject call(Request.Builder b) throws Exception {
        // try-with-resources closes the response after its body is read; a body that is not a JSON
        // object makes getAsJsonObject throw.
        try (okhttp3.Response r = http.newCall(b.build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    private Request.Builder req(String path) {
        // The host is the loopback address with the stub server's port, so these calls reach the
        // same server the app uses during the tests.
        return new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/" + path).header("X-Token", token == null ? "" : token);
    }

    /** A new client account, logged in over HTTP; its token is saved as the app saves it. */
    private void login() throws Exception {
        // Five fixed digits plus a six-digit counter make an 11-digit phone; the first call gives
        // 13790000001.
        String phone = "13790" + String.format("%06d", ++phones);
        // The code request is needed so lastCode has a code for this phone when the form is
        // posted.
        call(req("getCodeForRegister/" + phone));
        RequestBody form = new okhttp3.FormBody.Builder().add("name", "n").add("region", "r").add("address", "a")
                .add("phone", phone).add("password", "abc12345").add("email", "a@b.cn").add("code", server.lastCode(phone)).build();
        call(req("clientele/add").post(form));
        // The token comes from a PUT with an empty body; the reply's "data" field holds it.
        token = call(req("token/clientele?username=" + phone + "&password=abc12345").put(RequestBody.create(null, new byte[0])))
                .get("data").getAsString();
        // Saved under "token", where the app reads it, so activities built after this call are
        // logged in as this account.
        PrefUtils.put("token", token);
    }

    private void seed(String title) throws Exception {
        // The description is always "d" and the file is 2 bytes; the detail test expects "d", and
        // the list shows the size as "0.00M".
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("title", title).addFormDataPart("desc", "d")
                .addFormDataPart("file", "v.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[]{1, 2})).build();
        call(req("media/upload").post(body));
    }

    /** Titles on the server's page 1, newest first. */
    private String serverTitles() throws Exception {
        // Each title is followed by ';', so one video gives "t;" and an empty page gives "".
        StringBuilder sb = new StringBuilder();
        call(req("media/myself/page?current=1&size=10")).getAsJsonObject("data").getAsJsonArray("records")
                .forEach(e -> sb.append(e.getAsJsonObject().get("title").getAsString()).append(';'));
        return sb.toString();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler);
    }

    private static int count(Activity a) {
        RecyclerView.Adapter<?> ad = list(a).getAdapter();
        // -1 means no adapter is set yet, which tells that case apart from an adapter with no
        // rows.
        return ad == null ? -1 : ad.getItemCount();
    }

    /** Lets pending frames (layout) and posted work run. */
    private static void frames() {
        // 100 ms of main-looper time lets layout passes and posted tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        frames();
    }

    private static View row(Activity a, int position) {
        frames();
        // Frames run first because findViewHolderForAdapterPosition returns null for a row not
        // laid out yet.
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Scrolls to the end of the list and drags a finger upwards over the refresh layout. */
    private static void pullUp(Activity a) {
        RecyclerView r = list(a);
        // The list is scrolled to its last item and the wait lasts until it cannot scroll further
        // down, so the drag starts at the end of the list.
        r.scrollToPosition(r.getAdapter().getItemCount() - 1);
        TestSupport.waitFor(() -> !r.canScrollVertically(1));
        View layout = a.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // Down at y=300, move to y=150, up at y=150: a 150-pixel upward drag over 100 ms,
        // dispatched to the refresh layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 150, 0));
    }

    private static <T extends Activity> T open(Class<T> c, Intent started) {
        // The started intent must target the expected class before it is used to build that
        // activity.
        assertEquals(c.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(c, started).setup().get();
    }

    @Test
    public void listPagesByTenAndToastsAtTheEnd() throws Exception {
        login();
        // The first account has no videos, so the list loads an empty page.
        MyVideoActivity empty = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        TestSupport.waitFor(() -> "暂无数据".equals(TestSupport.toast()));
        // 0, not -1, shows the adapter was set even though the page was empty.
        assertEquals(0, count(empty));

        // A second account starts empty, so the 12 seeded videos are all that the list can show.
        login();
        for (int i = 1; i <= 12; i++) {
            seed("v" + i);
        }
        ActivityController<MyVideoActivity> ctl = Robolectric.buildActivity(MyVideoActivity.class).setup();
        MyVideoActivity a = ctl.get();
        // The first page holds 10 of the 12 videos, newest first, so v12 is at the top.
        TestSupport.waitFor(() -> count(a) == 10);
        assertEquals("v12", ((TextView) row(a, 0).findViewById(R.id.title_text)).getText().toString());
        assertEquals("0.00M", ((TextView) row(a, 0).findViewById(R.id.size_text)).getText().toString());
        // One pull-up loads page 2, the remaining two, ending with v1 at position 11.
        pullUp(a);
        TestSupport.waitFor(() -> count(a) == 12);
        assertEquals("v1", ((TextView) row(a, 11).findViewById(R.id.title_text)).getText().toString());
        // A third pull finds nothing more: the end-of-list toast shows and the count stays at 12.
        pullUp(a);
        TestSupport.waitFor(() -> "已经全部加载完成".equals(TestSupport.toast()));
        assertEquals(12, count(a));

        // 视频有变动后回到列表：从第 1 页重新加载，新视频在最前
        seed("v13");
        // "refVideo" set to "true" before the restart cycle makes the list reload from page 1 when
        // it returns.
        PrefUtils.put("refVideo", "true");
        // pause, stop, restart, start and resume reproduce leaving the list and coming back to it.
        ctl.pause().stop().restart().start().resume();
        TestSupport.waitFor(() -> count(a) == 10);
        // After the reload, the list holds page 1 again with the new v13 on top.
        assertEquals("v13", ((TextView) row(a, 0).findViewById(R.id.title_text)).getText().toString());
        // Page 2 now holds the three oldest videos, so the count reaches 13, which shows the page
        // counter was reset by the reload.
        pullUp(a);
        TestSupport.waitFor(() -> count(a) == 13);
    }

    /** A pull-down as the spinner ends it: SwipeRefreshLayout hands it to its refresh listener. */
    private static void pullDown(Activity a) throws Exception {
        // The refresh listener is a private field of SwipeRefreshLayout, so reflection reads it
        // and onRefresh is called directly.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.refreshLayout))).onRefresh();
    }

    @Test
    public void pullDownReplacesTheListAndFailedLoadsStopTheSpinner() throws Exception {
        login();
        for (int i = 1; i <= 12; i++) {
            seed("v" + i);
        }
        MyVideoActivity a = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        // Kept as RefreshLayout so isRefreshing can show whether each load stopped the spinner.
        RefreshLayout spinner = a.findViewById(R.id.refreshLayout);
        TestSupport.waitFor(() -> count(a) == 10);
        pullUp(a);
        TestSupport.waitFor(() -> count(a) == 12);
        // The list first grows to 12 so that the pull-down result of 10 shows it replaced the list
        // instead of appending.
        pullDown(a);
        TestSupport.waitFor(() -> count(a) == 10 && !spinner.isRefreshing());
        // isRefresh stays true after the pull-down, as asserted.
        assertTrue(a.isRefresh);

        a.token = "stale"; // 服务器拒绝：显示它的消息，不崩溃
        // With the stale token the server refuses page 2; the wait checks for its message toast,
        // and the next line checks the spinner stopped.
        pullUp(a);
        TestSupport.waitFor(() -> "登录已失效，请重新登录".equals(TestSupport.toast()));
        assertFalse(spinner.isRefreshing());

        String api = System.getProperty("obdavik.api");
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        // The app's requests now go to that closed port, so the next load fails with the
        // network-error toast.
        System.setProperty("obdavik.api", "http://127.0.0.1:" + closedPort + "/");
        try {
            pullUp(a);
            TestSupport.waitFor(() -> "网络连接异常，请检查网络".equals(TestSupport.toast()) && !spinner.isRefreshing());
        } finally {
            // Restored in finally, so a failed wait cannot leave later tests pointing at the
            // closed port.
            System.setProperty("obdavik.api", api);
        }
        a.token = token; // 失败的那一页下次再取，不跳页
        // With the real token back, the pull fetches page 2, reaching 12, so the failed loads did
        // not advance the page.
        pullUp(a);
        TestSupport.waitFor(() -> count(a) == 12);
    }

    @Test
    public void uploadReachesServerAndShowsOnReturn() throws Exception {
        login();
        // The storage permission is granted before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MyVideoActivity> listCtl = Robolectric.buildActivity(MyVideoActivity.class).setup();
        MyVideoActivity list = listCtl.get();
        TestSupport.waitFor(() -> count(list) == 0);
        click(list, R.id.submit_img);
        AddVideoActivity add = open(AddVideoActivity.class, shadowOf(list).getNextStartedActivity());
        // The list is paused and stopped, as it would be under the add screen, so the restart
        // later runs its return path.
        listCtl.pause().stop();

        // Row 0 of the add screen's list is the add cell.
        row(add, 0).performClick(); // the add cell opens the system picker for a video
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());
        // A 3-byte temp file stands in for the picked video; the result carries its file URI.
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{9, 8, 7});
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // After the result, row 0 shows the file's name.
        assertEquals(video.getName(), ((TextView) row(add, 0).findViewById(R.id.name_text)).getText().toString());

        ((TextView) add.findViewById(R.id.resume_edit)).setText("my description");
        click(add, R.id.submit);
        // A missing title is refused before any request, so the toast is read at once.
        assertEquals("请输入视频标题", TestSupport.toast());

        ((TextView) add.findViewById(R.id.title_edit)).setText("my upload");
        click(add, R.id.time_text);
        // The date picker's submit comes from the picker library's own ids.
        click(add, com.fennolin.threelinkkagelibrary.R.id.picker_submit);
        // The time field is only checked to hold a yyyy-MM-dd shaped date.
        assertTrue(text(add, R.id.time_text).matches("\\d{4}-\\d{2}-\\d{2}"));
        add.token = "stale"; // 服务器拒绝时显示它的消息，页面不关
        click(add, R.id.submit);
        // The refused upload shows the server's message, and the screen stays open for the retry
        // below.
        TestSupport.waitFor(() -> "登录已失效，请重新登录".equals(TestSupport.toast()));
        add.token = token;
        click(add, R.id.submit);
        TestSupport.waitFor(add::isFinishing);
        // After the screen finishes, the server holds exactly this one title.
        assertEquals("my upload;", serverTitles());

        listCtl.restart().start().resume();
        // Returning to the list reloads it and shows the single upload.
        TestSupport.waitFor(() -> count(list) == 1);
        assertEquals("my upload", ((TextView) row(list, 0).findViewById(R.id.title_text)).getText().toString());

        // 再次打开上传页：没选视频就提交，不会带着上次的路径发出没有文件的上传
        click(list, R.id.submit_img);
        // The second add screen is a new activity started from the list.
        AddVideoActivity again = open(AddVideoActivity.class, shadowOf(list).getNextStartedActivity());
        ((TextView) again.findViewById(R.id.title_edit)).setText("t");
        ((TextView) again.findViewById(R.id.resume_edit)).setText("d");
        click(again, R.id.submit);
        // The empty-video toast is read at once, so no request was made.
        assertEquals("请添加视频", TestSupport.toast());
    }

    @Test
    public void detailEditsAndDeletes() throws Exception {
        login();
        seed("old title");
        ActivityController<MyVideoActivity> listCtl = Robolectric.buildActivity(MyVideoActivity.class).setup();
        MyVideoActivity list = listCtl.get();
        TestSupport.waitFor(() -> count(list) == 1);
        // Tapping a row opens the detail screen for that video.
        row(list, 0).performClick();
        VideoDetailActivity detail = open(VideoDetailActivity.class, shadowOf(list).getNextStartedActivity());
        listCtl.pause().stop();
        assertEquals("old title", text(detail, R.id.name_text));
        // The description "d" is the one seed always sends.
        assertEquals("d", text(detail, R.id.resume_text));

        click(detail, R.id.edit_text);
        EditVideoActivity edit = open(EditVideoActivity.class, shadowOf(detail).getNextStartedActivity());
        // The edit screen opens with the current title already filled.
        assertEquals("old title", text(edit, R.id.title_edit));
        ((TextView) edit.findViewById(R.id.title_edit)).setText("new title");
        click(edit, R.id.submit);
        TestSupport.waitFor(edit::isFinishing);
        // After saving, the server's page holds only the new title.
        assertEquals("new title;", serverTitles());

        click(detail, R.id.delete_text);
        // Deleting finishes the detail screen; the server then has no videos.
        TestSupport.waitFor(detail::isFinishing);
        assertEquals("", serverTitles());
        listCtl.restart().start().resume();
        // Returning to the list reloads an empty page and shows the no-data toast.
        TestSupport.waitFor(() -> count(list) == 0);
        assertEquals("暂无数据", TestSupport.toast());
    }
}
