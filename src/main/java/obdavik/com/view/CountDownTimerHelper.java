/*
 * A TextView that acts as a verification-code countdown button: it reads the total duration, tick
 * interval and two text colors from XML attributes, shows a fixed prompt in the normal color, and
 * once started counts down in seconds in the countdown color. One CountDownTimer is built in the
 * constructor and reused by start and cancel, and isFinish tells callers whether a countdown is
 * running.
 */
package obdavik.com.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import obdavik.com.R;

@SuppressLint("AppCompatCustomView")
public class CountDownTimerHelper extends TextView {


    /**
     * 定时总时长，每次间隔
     */
    private long millisInFuture;
    private long countDownInterval;

    /**
     * 正常文字颜色，倒计时文字颜色
     */
    private int normalColor, countDownColor;
    private CountDownTimer countDownTimer;
    private boolean isFinish;

    public CountDownTimerHelper(Context context) {
        this(context, null);
    }

    public CountDownTimerHelper(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTimerHelper(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountDownButtonss, defStyleAttr, 0);
        // Without the attributes the defaults are 60000 ms in total and 1000 ms per tick; the
        // timer below captures these values, so they are fixed after construction.
        this.millisInFuture = typedArray.getInt(R.styleable.CountDownButtonss_countdowns_mill_s_in_future, 60 * 1000);
        this.countDownInterval = typedArray.getInt(R.styleable.CountDownButtonss_countdowns_countdowninterva, 1000);

        this.normalColor = typedArray.getColor(R.styleable.CountDownButtonss_countdowns_normal_bg, context.getResources().getColor(R.color.m_white));
        this.countDownColor = typedArray.getColor(R.styleable.CountDownButtonss_countdowns_countdown_bg, context.getResources().getColor(R.color.m_red));

        // Recycled only after all four values are read; the array must not be read after this.
        typedArray.recycle();

        isFinish = true;
        setGravity(Gravity.CENTER);

        normalBackground();
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                isFinish = false;
                // Shows the rounded seconds minus one: 59990 ms left rounds to 60 and shows "59
                // S", while 1000 ms left shows "0 S".
                setText(Math.round((millisUntilFinished) / 1000.0) - 1 + " S");
                setTextColor(countDownColor);
            }

            @Override
            public void onFinish() {
                isFinish = true;
                normalBackground();
            }
        };

    }

    /**
     * 正常显示狀態
     */
    private void normalBackground() {
        setText("获取验证码");
        setTextColor(normalColor);
    }

    /**
     * True at first and through start() until the first tick runs, then false until onFinish or
     * cancel sets it back.
     */
    public boolean isFinish() {
        return isFinish;
    }

    /**
     * 取消定時器
     */
    public void cancel() {
        // The prompt text and color are restored here directly, because onFinish does not run
        // after a cancel.
        countDownTimer.cancel();
        isFinish = true;
        normalBackground();
    }

    /**
     * 開始定時器
     */
    public void start() {
        countDownTimer.start();
    }
}
