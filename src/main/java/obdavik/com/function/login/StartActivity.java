/*
 * Splash screen that counts down one tick per second on a Handler, then opens LoginActivity when
 * the stored token is empty and MainActivity otherwise, finishing itself either way.
 */
package obdavik.com.function.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import obdavik.com.R;
import obdavik.com.base.BaseActivity;
import obdavik.com.function.MainActivity;

public class StartActivity extends BaseActivity {
    /**
     * Ticks left before leaving; the first tick at one second takes it to 1 and reschedules, and
     * the second, at two seconds, reaches 0.
     */
    private int defaultSecond = 2;

    @Override
    protected int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.start_activity_layout;
    }

    @Override
    protected void initUI() {
        // Starts the first tick; each later one is scheduled from handleMessage.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            defaultSecond--;
            if (defaultSecond == 0) {
                // GetData comes from BaseActivity; an empty value for token sends the user to log
                // in.
                if (TextUtils.isEmpty(GetData("token"))) {
                    intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    intent = new Intent(mActivity, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    protected void listener() {

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early drops the pending tick, so nothing opens after the user left.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
