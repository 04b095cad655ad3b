/*
 * Declares one hook that takes an Android key code and KeyEvent and returns a boolean.
 */
package obdavik.com.view;

import android.view.KeyEvent;

public interface FragmentKeyDown {
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
