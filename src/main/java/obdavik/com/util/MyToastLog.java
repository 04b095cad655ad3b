/*
 * Writes debug log lines. showJsonLog pretty-prints text that parses as a JSON object or array,
 * using two-space indents, and logs any other text unchanged.
 */
package obdavik.com.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 日志输出
 */
public class MyToastLog {

    public static void showLog(String tag, String msg) {
        // String.valueOf turns a null msg into the literal text null before it is logged.
        Log.d(tag, String.valueOf(msg));
    }

    //JSON 格式化后输出，不是 JSON 则原样输出
    public static void showJsonLog(String tag, String json) {
        String msg = json;
        try {
            // Leading whitespace is trimmed only for this test; the original string is what gets
            // parsed.
            if (json != null && json.trim().startsWith("{")) {
                msg = new JSONObject(json).toString(2);
            } else if (json != null && json.trim().startsWith("[")) {
                msg = new JSONArray(json).toString(2);
            }
        } catch (JSONException e) {
            // Text that looks like JSON but fails to parse, such as {abc, is logged as it came in.
            msg = json;
        }
        showLog(tag, msg);
    }
}
