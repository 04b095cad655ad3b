/*
 * Loads a Bitmap from a file path or from an http or https address. It returns null for null
 * input, for a failed decode and for a network error.
 */
package obdavik.com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * @Description: 图片工具
 */
public class MyUtils {
    private Context context;

    public MyUtils(Context context) {
        this.context = context;
    }

    //本地路径或 http(s) 地址转 Bitmap，失败返回 null
    public static Bitmap GetLocalOrNetBitmap(String url) {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url);
        }
        // The stream is closed even if decoding throws. The download blocks the calling thread
        // until it finishes.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            MyToastLog.showLog("MyUtils", "图片加载失败：" + e);
            return null;
        }
    }
}
