package obdavik.com.function.login;

import static obdavik.com.TestSupport.toast;
import static obdavik.com.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import obdavik.com.R;
import obdavik.com.TestSupport;
import obdavik.com.api.Api;
import obdavik.com.function.MainActivity;
import obdavik.com.util.PrefUtils;
import stubserver.StubServer;

/** Logging in as a client or a lawyer against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final StubServer server = TestSupport.server();

    /** Taps a view as a user does; ButterKnife takes the next tap only after the main looper ran. */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates an account through the server's endpoints, with the code the server made. */
    static void account(StubServer server, String role, String phone, String pwd) throws Exception {
        Api.getInstance().getCode(phone).execute();
        String code = server.lastCode(phone);
        if (role.equals("lawyer")) {
            Api.getInstance().registerLawyer("王律师", "北京市/北京市/东城区", "长安街1号", phone, pwd, "w@law.cn",
                    "L-1", "婚姻家庭", "某某律所", code).execute();
        } else {
            Api.getInstance().registerUser("李四", "北京市/北京市/东城区", "长安街2号", phone, pwd, "l@si.cn", code).execute();
        }
    }

    /** Opens the login screen, chooses the account type, types phone and password, taps login. */
    static LoginActivity login(boolean lawyer, String phone, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(a, lawyer ? R.id.lawyer : R.id.user);
        ((EditText) a.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) a.findViewById(R.id.password_edit)).setText(pwd);
        tap(a, R.id.login);
        return a;
    }

    private void logsIn(String role, String phone) throws Exception {
        account(server, role, phone, "abc12345");
        LoginActivity a = login(role.equals("lawyer"), phone, "abc12345");
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(((String) PrefUtils.get("token", "")).isEmpty());
        // setResult logs the server's answer to the registration id upload, sent with the new token
        waitFor(() -> ShadowLog.getLogsForTag("Acheng").stream().anyMatch(l -> l.msg.equals("成功")));
    }

    @Test
    public void clientLogsIn() throws Exception {
        logsIn("clientele", "13800000001");
        assertEquals("13800000001", PrefUtils.get("phone", ""));
    }

    @Test
    public void lawyerLogsIn() throws Exception {
        logsIn("lawyer", "13800000002");
        assertEquals("", PrefUtils.get("phone", ""));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        account(server, "clientele", "13800000003", "abc12345");
        LoginActivity a = login(false, "", "");
        assertEquals("请输入登录账号", toast());
        ((EditText) a.findViewById(R.id.phone_edit)).setText("13800000003");
        tap(a, R.id.login);
        assertEquals("请输入登录密码", toast());

        a = login(false, "13800000003", "abc123456");
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("", PrefUtils.get("token", ""));
    }
}
