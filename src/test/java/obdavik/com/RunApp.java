/*
 * Prints the chain of screens the app opens on its own and the visible text of the final screen,
 * instead of asserting anything.
 */
package obdavik.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import obdavik.com.function.login.StartActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under its host: starts the stub server on 127.0.0.1 (port from -Dstub.port,
 * else a free one), opens the launcher activity and follows the screens it opens by itself,
 * then prints the screen it reaches. Run: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        // Calling server() first also sets the obdavik.api property, so requests made by the
        // screens go to the stub.
        System.out.println("stub server on 127.0.0.1:" + TestSupport.server().getPort());
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Follows at most five automatic screen changes. Each round advances the main looper by 3
        // s of simulated time so delayed starts can fire.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // If no Intent was started, the current screen is where the app stops on its own.
            if (next == null) {
                break;
            }
            System.out.println(activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            // The next screen is built with the Intent that was started, so it sees that Intent's
            // extras.
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the view tree depth first. A view that is not visible is skipped along with its whole
     * subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText is shown as its hint in brackets, for example [password]. An empty
            // plain TextView stays empty and is not printed.
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : "[" + text.getHint() + "]";
            if (shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
