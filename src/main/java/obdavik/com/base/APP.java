/*
 * Stores the Application in a static field in onCreate; getInstance returns null before that runs.
 */
package obdavik.com.base;

import android.app.Application;

/**
 * @Description: 应用入口，保存全局实例
 */
public class APP extends Application {
    private static APP instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static APP getInstance() {
        return instance;
    }
}
