/*
 * Extends SwipeRefreshLayout so the parent class still handles the top pull, while
 * dispatchTouchEvent watches each gesture for an upward drag past the touch slop once the wrapped
 * list cannot scroll further down. mDirection decides which ends act, and mPulledUp limits the
 * bottom load to one call per gesture. Both ends share the parent's single refreshing flag, so a
 * running refresh from either end blocks another bottom trigger until refreshing is cleared.
 */
package com.fennolin.ccrecyclerviewlibrary.view.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 刷新布局：顶部下拉刷新（沿用 SwipeRefreshLayout），列表到底后上拉加载更多。
 * 哪一端生效由 {@link RefreshLayoutDirection} 决定。
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        /** 顶部下拉刷新 */
        void onPullDownToRefresh();

        /** 底部上拉加载 */
        void onPullUpToRefresh();
    }

    private RefreshLayoutDirection mDirection = RefreshLayoutDirection.BOTH;
    private OnRefreshListener mListener;
    /** 被包裹的列表（布局里的内容子 View） */
    private View mTarget;
    /**
     * Minimum upward travel in pixels, scaled for the device, before a drag counts as a pull up.
     */
    private final int mTouchSlop;
    private float mDownY;
    /** 本次手势是否已经触发过上拉 */
    private boolean mPulledUp;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 构造时已加入了转圈的 View，布局里的内容排在它后面
        mTarget = getChildAt(getChildCount() - 1);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        // The parent class reports only the top pull, and this lambda forwards it to
        // onPullDownToRefresh.
        super.setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onPullDownToRefresh();
            }
        });
    }

    public void setDirection(RefreshLayoutDirection direction) {
        mDirection = direction;
        // 只有底部生效时关闭下拉
        setEnabled(direction != RefreshLayoutDirection.BOTTOM);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        // The event goes to the parent first so the child list scrolls and the top pull works as
        // usual. The parent's return value is passed through unchanged, so the bottom check never
        // consumes the touch.
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mPulledUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指上移超过阈值、列表已到底、当前没有在刷新时触发一次上拉
                if (!mPulledUp && mListener != null && mDirection != RefreshLayoutDirection.TOP
                        && !isRefreshing() && mDownY - y > mTouchSlop
                        && mTarget != null && !mTarget.canScrollVertically(1)) {
                    // Set before the callback so later MOVE events in the same gesture skip the
                    // check. For example, with a slop of 24 px, pressing at y=800 and moving to
                    // y=770 gives 30 > 24 and triggers once.
                    mPulledUp = true;
                    // Shows the spinner and makes isRefreshing true, which also blocks another
                    // pull up in later gestures until refreshing is cleared.
                    setRefreshing(true);
                    mListener.onPullUpToRefresh();
                }
                break;
        }
        return handled;
    }
}
