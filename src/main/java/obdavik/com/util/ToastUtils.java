/*
 * Shows a short system toast with the given text in the given context.
 */
package obdavik.com.util;

import android.content.Context;
import android.widget.Toast;

/**
 * @Description: 土司提示
 */
public class ToastUtils {
    public static void showCustomToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
