/*
 * Shows one loading dialog at a time, built in code from a spinner and a message, and keeps it in
 * a static field. showLoading first dismisses any earlier dialog through stopLoading and then
 * creates a new one. stopLoading always clears the field, so the next call starts fresh.
 */
package obdavik.com.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * @Description: 加载框，同一时间只显示一个
 */
public class CustomProgressDialog extends Dialog {
    /**
     * The dialog currently shown, or null. Because the field is static, it holds a reference to
     * its Context until stopLoading runs.
     */
    private static CustomProgressDialog dialog;

    private CustomProgressDialog(Context context, String msg) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels; on a screen with density 3.0, pad is 48.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }

    public static void showLoading(Context context, String msg) {
        // The two-argument form lets the back key cancel the dialog.
        showLoading(context, msg, true);
    }

    public static void showLoading(Context context, String msg, boolean cancelable) {
        stopLoading();
        // A finishing Activity gets no dialog. The earlier dialog has already been cleared at this
        // point, so nothing is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new CustomProgressDialog(context, msg);
        dialog.setCancelable(cancelable);
        // Touches outside the dialog never cancel it; only the back key can, and only when
        // cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void stopLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
