/*
 * Checks the splash screen's delayed routing by advancing the main looper clock. Nothing has
 * started at 1.5 s; by 2.1 s the next activity has started and the splash is finishing. It goes to
 * LoginActivity without a saved token and to MainActivity with one. A destroyed splash starts
 * nothing.
 */
package obdavik.com.function.login;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import obdavik.com.function.MainActivity;
import obdavik.com.util.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash routes by the saved token after about two seconds. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private void assertRoutesTo(Class<?> next) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // 1500 ms is before the delay ends, so no intent may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(start).getNextStartedActivity());
        // Another 600 ms brings the total to 2100 ms, past the delay, so the routing must have
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        // The splash is destroyed right after setup; idling 3 s would run any delayed launch still
        // posted, so a null intent shows it was dropped.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void noTokenGoesToLogin() {
        assertRoutesTo(LoginActivity.class);
    }

    @Test
    public void savedTokenGoesToMain() {
        // The token is saved before the splash is built, so it is already there when the splash
        // routes.
        PrefUtils.put("token", "t-1");
        assertRoutesTo(MainActivity.class);
    }
}
