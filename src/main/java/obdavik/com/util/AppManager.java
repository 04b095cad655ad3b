/*
 * Keeps a process-wide stack of Activities so they can all be finished at once when leaving the
 * app. Activities join the stack through addActivity. finishActivity removes and finishes one
 * Activity, and AppExit finishes every Activity still held and then empties the stack.
 */
package obdavik.com.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * @Description: Activity 栈管理，用于退出应用
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    //添加Activity到栈
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    //移出栈并结束指定的Activity
    public void finishActivity(Activity activity) {
        // A null argument is ignored. remove drops only the first matching entry, so an Activity
        // that was added twice stays on the stack once.
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    //退出应用：结束所有Activity，进程交给系统回收
    public void AppExit(Context context) {
        // Loops over a copy, so any removal from activityStack during the loop cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
