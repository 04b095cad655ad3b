/*
 * Passes one JPush alias or tag setting to JPushInterface through a shared singleton. Only
 * ACTION_SET is handled; any other action is logged and dropped. handleAction uses the sequence it
 * is given and never reads or changes the static sequence field, so the caller must increment that
 * field itself.
 */
package obdavik.com.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import obdavik.com.util.MyToastLog;

import java.util.Set;

/**
 * 推送别名/标签操作。调用方先把 sequence 加一，再用它发起一次操作。
 */
public class TagAliasOperatorHelper {
    /** 设置（覆盖）别名或标签 */
    public static final int ACTION_SET = 2;
    /**
     * Static, mutable and unsynchronized, and nothing in this class updates it.
     */
    public static int sequence = 1;
    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    /** isAliasAction 为 true 时设置别名，否则设置标签 */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean.action != ACTION_SET) {
            MyToastLog.showLog("JPush", "不支持的操作: " + tagAliasBean.action);
            return;
        }
        // isAliasAction decides which payload is sent; the other field of the bean is ignored.
        if (tagAliasBean.isAliasAction) {
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        } else {
            JPushInterface.setTags(context, sequence, tagAliasBean.tags);
        }
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }
}
