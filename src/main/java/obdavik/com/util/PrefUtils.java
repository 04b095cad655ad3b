/*
 * Stores and reads single values in the app's private preferences file and picks the typed
 * SharedPreferences call from the value's runtime type. put chooses the call from the value being
 * saved, and get chooses it from the default. A key must therefore be read with a default of the
 * same type it was written with.
 */
package obdavik.com.util;

import android.content.Context;
import android.content.SharedPreferences;

import obdavik.com.base.APP;
import obdavik.com.base.Constants;

/**
 * @Description: SharedPreferences 存取，文件名为 Constants.FILE_USER_INFO
 */
public class PrefUtils {

    /**
     * Fetches the preferences from the application instance on every call instead of caching them.
     */
    private static SharedPreferences getSp() {
        return APP.getInstance().getSharedPreferences(Constants.FILE_USER_INFO, Context.MODE_PRIVATE);
    }

    //按值的类型保存
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is saved as its toString text. For example, a Double 1.5 is stored as
            // the string "1.5" and must later be read with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background without reporting
        // failure.
        editor.apply();
    }

    //按默认值的类型读取
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = getSp();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A String or null default reads a string. Any other default type, such as a Double,
        // throws ClassCastException on this cast.
        return sp.getString(key, (String) defaultValue);
    }
}
