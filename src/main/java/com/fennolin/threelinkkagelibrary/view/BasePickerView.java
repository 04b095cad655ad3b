/*
 * Builds a bottom-sheet picker as a plain view rather than a dialog. The constructor inflates the
 * sheet into a translucent FrameLayout; show adds that layer over the Activity's content view, and
 * dismiss animates the sheet out and then removes the layer. Subclasses build NumberPicker columns
 * with addColumn, span and fill, and implement onSubmit, which the confirm button runs before
 * dismissing. The cyclic and textSize fields are stored so that both existing columns and columns
 * added later receive them.
 */
package com.fennolin.threelinkkagelibrary.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fennolin.threelinkkagelibrary.R;
import com.fennolin.threelinkkagelibrary.utils.PickerViewAnimateUtil;

import java.util.List;

/**
 * 底部弹出的选择器基类：盖在 Activity 内容之上的半透明层，底部是标题栏（取消、标题、确定）和滚轮列。
 * 进出动画取自 PickerViewAnimateUtil。子类添加列并在 onSubmit 里回调结果。
 */
public abstract class BasePickerView {
    protected final Context context;
    private final ViewGroup rootView;
    private final FrameLayout overlay;
    private final View contentView;
    private final LinearLayout columns;
    private final TextView titleText, cancelText, submitText;
    private boolean cancelable = false;
    private boolean cyclic = false;
    private float textSize = 0;

    public BasePickerView(Context context) {
        this.context = context;
        // The context must be an Activity, or this cast throws; the layer is attached to the
        // window's content view.
        rootView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x60000000);
        // 点击选择器以外的区域：可取消时关闭
        overlay.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });
        // The overlay is passed only to supply layout params, and the sheet is added to it
        // explicitly on the next line.
        contentView = LayoutInflater.from(context).inflate(R.layout.picker_view_layout, overlay, false);
        overlay.addView(contentView);
        columns = contentView.findViewById(R.id.picker_columns);
        titleText = contentView.findViewById(R.id.picker_title);
        cancelText = contentView.findViewById(R.id.picker_cancel);
        submitText = contentView.findViewById(R.id.picker_submit);
        cancelText.setOnClickListener(v -> dismiss());
        // Confirm runs onSubmit while the columns still hold their values, then dismisses; cancel
        // only dismisses.
        submitText.setOnClickListener(v -> {
            onSubmit();
            dismiss();
        });
    }

    /** 点击确定时调用，子类把选中的值交给监听 */
    protected abstract void onSubmit();

    /** 添加一列滚轮 */
    protected NumberPicker addColumn() {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the NumberPicker's inner text field from taking focus, so the column scrolls
        // instead of opening the keyboard for typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        applyTextSize(picker);
        // A width of 0 with weight 1 gives each column an equal share of the row; with three
        // columns, each takes a third.
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    protected void clearColumns() {
        columns.removeAllViews();
    }

    /** 设置一列的取值范围，当前值超出时落到边界上 */
    protected void span(NumberPicker picker, int min, int max) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Every range change also reapplies the stored cyclic setting to this column.
        picker.setWrapSelectorWheel(cyclic);
    }

    /** 用 items 的文字填充一列，并选中第一项 */
    protected void fill(NumberPicker picker, List<?> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // Items are shown through String.valueOf, so any element type works, and a null item
            // shows as "null".
            names[i] = String.valueOf(items.get(i));
        }
        // Old labels are cleared before the range changes, because NumberPicker looks up a label
        // by value minus min. For example, a column at value 20 refilled with 5 names is first
        // clamped to 4 by span, so names[4] exists when the labels go in.
        picker.setDisplayedValues(null);
        // An empty list gives a max of -1, which NumberPicker rejects, so items must hold at least
        // one entry.
        span(picker, 0, names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    private void applyTextSize(NumberPicker picker) {
        // NumberPicker.setTextSize exists only from Android 10 (API 29), so older devices keep the
        // default size; a size of 0 also keeps the default.
        if (textSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Converts sp to pixels with the display metrics; for example, 18 sp becomes 54 px
            // where the scaled density is 3.
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    context.getResources().getDisplayMetrics()));
        }
    }

    public void show() {
        // Because of the parent check, repeated show calls add the layer and play the entry
        // animation only once.
        if (overlay.getParent() == null) {
            rootView.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentView.startAnimation(AnimationUtils.loadAnimation(context,
                    PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
        }
    }

    /** 播放退出动画，结束后移除 */
    public void dismiss() {
        if (overlay.getParent() == null) {
            return;
        }
        Animation out = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        contentView.startAnimation(out);
        // Removal waits for the exit animation's duration so the sheet stays attached while it
        // slides out; until then the parent check still sees it as shown.
        overlay.postDelayed(() -> rootView.removeView(overlay), out.getDuration());
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** 滚轮是否循环滚动 */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Updates the columns already added; columns added later pick up the value through span.
        for (int i = 0; i < columns.getChildCount(); i++) {
            ((NumberPicker) columns.getChildAt(i)).setWrapSelectorWheel(cyclic);
        }
    }

    /** 滚轮文字大小（sp） */
    public void setTextSize(float size) {
        textSize = size;
        // Existing columns are updated here; columns added later get the size in addColumn.
        for (int i = 0; i < columns.getChildCount(); i++) {
            applyTextSize((NumberPicker) columns.getChildAt(i));
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleSize(float size) {
        // The one-argument TextView.setTextSize takes sp, as do the other text size setters below.
        titleText.setTextSize(size);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setCancelTextSize(float size) {
        cancelText.setTextSize(size);
    }

    public void setCancelTextColor(int color) {
        cancelText.setTextColor(color);
    }

    public void setSubmitTextSize(float size) {
        submitText.setTextSize(size);
    }

    public void setSubmitTextColor(int color) {
        submitText.setTextColor(color);
    }

    public void setHeadBackgroundColor(int color) {
        // The head and line views are looked up on each call because they are not kept in fields.
        contentView.findViewById(R.id.picker_head).setBackgroundColor(color);
    }

    /** 标题栏下分隔线的颜色 */
    public void setUnderLineColor(int color) {
        contentView.findViewById(R.id.picker_line).setBackgroundColor(color);
    }
}
