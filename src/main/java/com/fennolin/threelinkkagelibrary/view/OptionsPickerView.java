/*
 * Shows up to three NumberPicker columns, each list depending on the column to its left. A change
 * in column one refills columns two and three from their first entries, and a change in column two
 * refills column three. setPicker must run before setSelectOptions or show, because it creates the
 * columns; onSubmit reports the selected indices.
 */
package com.fennolin.threelinkkagelibrary.view;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 条件选择器：一到三列，后两列随前一列联动。确定时回调各列选中的下标，没有的列为 0。
 */
public class OptionsPickerView<T> extends BasePickerView {
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker column1, column2, column3;
    private OnOptionsSelectListener listener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option1, int option2, int option3);
    }

    public OptionsPickerView(Context context) {
        super(context);
    }

    /** 单列 */
    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    /** 三列联动：options2.get(i) 是第一列第 i 项下的第二列，options3.get(i).get(j) 同理 */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options2 = options2;
        this.options3 = options3;
        clearColumns();
        column1 = addColumn();
        // Column three is filled only through the column-two path, so options3 takes effect only
        // when options2 is also given.
        column2 = options2 == null ? null : addColumn();
        column3 = options3 == null ? null : addColumn();
        fill(column1, options1);
        column1.setOnValueChangedListener((picker, oldVal, newVal) -> setSelectOptions(newVal));
        if (column2 != null) {
            column2.setOnValueChangedListener((picker, oldVal, newVal) -> fillThird(column1.getValue(), newVal));
        }
        // Fills the dependent columns for the first entry; for example, options1 [A, B] with
        // options2 [[a1, a2], [b1]] shows a1 and a2 in column two.
        setSelectOptions(0);
    }

    /** 选中第一列的第 option1 项，后面的列回到各自第一项 */
    public void setSelectOptions(int option1) {
        // option1 must be a valid index into options1, since options2.get(option1) is called with
        // it.
        column1.setValue(option1);
        if (column2 != null) {
            fill(column2, options2.get(option1));
            // Column three follows the first entry of the freshly filled column two.
            fillThird(option1, 0);
        }
    }

    private void fillThird(int option1, int option2) {
        if (column3 != null) {
            fill(column3, options3.get(option1).get(option2));
        }
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onOptionsSelect(column1.getValue(), column2 == null ? 0 : column2.getValue(),
                    column3 == null ? 0 : column3.getValue());
        }
    }
}
