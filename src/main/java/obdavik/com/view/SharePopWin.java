/*
 * A full-screen, focusable popup with a translucent dark backdrop that holds two share buttons.
 * Both buttons use the click listener passed in, so the caller tells them apart by view id, and a
 * touch that lifts above the pop_layout panel dismisses the window. The no-argument constructor
 * sets no content view.
 */
package obdavik.com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import obdavik.com.R;

public class SharePopWin extends PopupWindow {

    private Context mContext;
    private View view;
    private LinearLayout ll_weixin,ll_friend, ll_invitation;

    public SharePopWin() {
        super();
    }

    public SharePopWin(Activity mActivity,View.OnClickListener onClickListener) {
        view = LayoutInflater.from(mActivity)
                .inflate(R.layout.meeting_share_layout, null);
        //初始化控件

        ll_weixin = view.findViewById(R.id.wx_layout);
        ll_friend = view.findViewById(R.id.friend_layout);
        //设置按钮监听
        ll_weixin.setOnClickListener(onClickListener);
        // Both buttons share one listener, which must branch on the view id.
        ll_friend.setOnClickListener(onClickListener);
        //设置外部可点击
        this.setOutsideTouchable(true);
        /* 设置弹出窗口特征 */
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当点击位置在父窗口外面时，点击事件不会被拦截，子窗口可以收到
                // 实际运行时发现，当点击位置在父窗口内，但在子窗口外面时点击事件也收不到，因为子窗口里面的view是match_parent的
                // 子窗口范围其实是被父窗口限制的
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();// 获取点击在子窗口上的y坐标
                // 当点击位置在子窗口外（上面）时，子窗口消失
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root view, including taps
                // below the panel's top, which do nothing.
                return true;
            }
        });
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x60000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
    }
}
