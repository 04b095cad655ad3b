/*
 * Says which edges of a refresh layout respond, each constant carrying an int code that getFromInt
 * maps back to its constant.
 */
package com.fennolin.ccrecyclerviewlibrary.view.refreshlayout;

/**
 * 刷新布局的方向，用于控制下拉刷新和加载更多的开启关闭
 */
public enum RefreshLayoutDirection {
    /** 仅顶部生效 */
    TOP(0),
    /** 仅底部生效 */
    BOTTOM(1),
    /** 顶部底部都生效 */
    BOTH(2);

    private int mValue;

    RefreshLayoutDirection(int value) {
        mValue = value;
    }

    /**
     * 将 int 值转换成 {@link RefreshLayoutDirection}
     */
    public static RefreshLayoutDirection getFromInt(int mode) {
        // Scans the three constants: 1 returns BOTTOM, while an unmatched code such as 5 or -1
        // falls through to BOTH.
        RefreshLayoutDirection[] states = RefreshLayoutDirection.values();
        for (RefreshLayoutDirection direction : states) {
            if (direction.mValue == mode) {
                return direction;
            }
        }
        // 默认顶部底部都生效
        return BOTH;
    }
}
