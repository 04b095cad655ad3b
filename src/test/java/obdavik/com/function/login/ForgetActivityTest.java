/*
 * Drives the forgotten-password screen end to end against the stub server. An account is first
 * registered through the API, then the screen requests a code, is refused with a wrong code, and
 * finishes after the server's real code is entered. The old password is then checked to be refused
 * over the API, and the new one logs in through the login screen and reaches MainActivity. The
 * helpers tap, account and login come from LoginActivityTest, and toast and waitFor come from
 * TestSupport.
 */
package obdavik.com.function.login;

import static obdavik.com.function.login.LoginActivityTest.tap;
import static obdavik.com.TestSupport.toast;
import static obdavik.com.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import obdavik.com.R;
import obdavik.com.TestSupport;
import obdavik.com.api.Api;
import obdavik.com.function.MainActivity;
import stubserver.StubServer;

/** Resetting a forgotten password, then logging in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {
    /**
     * The same server is passed to account and read by lastCode, so the codes the screen sends are
     * checked against the codes this server issued.
     */
    private final StubServer server = TestSupport.server();

    /**
     * Sets the text straight on the view, without key events, which is enough for the screen to
     * read the field when a button is tapped.
     */
    private static void type(ForgetActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void resetThenLoginWithNewPassword() throws Exception {
        String phone = "13800000201";
        LoginActivityTest.account(server, "clientele", phone, "abc12345");
        // setup() runs the activity through create, start and resume, so its views and click
        // bindings exist before the first tap.
        ForgetActivity f = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        type(f, R.id.phone_edit, phone);
        tap(f, R.id.down_button);
        // The code request runs off the main thread, so the test polls for the toast instead of
        // asserting right after the tap.
        waitFor(() -> "验证码已发送".equals(toast()));
        // A label ending in " S" replaces the button's idle text only after the request is
        // accepted, so it shows the send went through.
        assertTrue(((TextView) f.findViewById(R.id.down_button)).getText().toString().endsWith(" S"));
        type(f, R.id.password_edit, "newpass99");
        type(f, R.id.e_password_edit, "newpass99");

        // A wrong code is tried first; the screen stays open after the refusal, so the same filled
        // fields are reused for the real attempt.
        type(f, R.id.code_edit, "x");
        tap(f, R.id.forget);
        waitFor(() -> "验证码错误".equals(toast()));

        // account already asked for a code for this phone, so lastCode must return the newer one
        // issued by the tap above.
        type(f, R.id.code_edit, server.lastCode(phone));
        tap(f, R.id.forget);
        // The screen finishes only on success, so waiting for isFinishing comes before reading the
        // success toast.
        waitFor(f::isFinishing);
        assertEquals("密码找回成功", toast());
        // A nonzero code means the old password no longer logs in, while the register test expects
        // 0 for a valid login.
        assertNotEquals(0, Api.getInstance().loginUser("clientele", phone, "abc12345").execute().body().getCode());

        LoginActivity a = LoginActivityTest.login(false, phone, "newpass99");
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
