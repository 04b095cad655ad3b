/*
 * Builds year, month and day NumberPicker columns and keeps their ranges consistent through
 * refresh. refresh reruns after each year or month change and after setRange or setMaxMonth. It
 * works out the last selectable day, narrows the columns to it and relies on span to clamp the
 * current values. onSubmit turns the three values into a Date at midnight local time.
 */
package com.fennolin.threelinkkagelibrary.view;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器（年、月、日三列）。可选范围：setRange 的起始年 1 月 1 日到结束年 12 月 31 日，
 * 且不晚于 setMaxMonth 给出的日期加上若干个月。初始选中今天（超出范围时落到边界）。
 */
public class TimePickerView extends BasePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final NumberPicker yearColumn, monthColumn, dayColumn;
    private int startYear = 1900, endYear = 2100;
    /** 可选的最后一天，null 表示只受 endYear 限制 */
    private Calendar maxDate;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        yearColumn = addColumn();
        monthColumn = addColumn();
        dayColumn = addColumn();
        // Wide ranges go in before today's values, because NumberPicker's default range is 0 to 0
        // and setValue would clamp to it; refresh then narrows them.
        span(yearColumn, startYear, endYear);
        span(monthColumn, 1, 12);
        span(dayColumn, 1, 31);
        Calendar today = Calendar.getInstance();
        yearColumn.setValue(today.get(Calendar.YEAR));
        // Calendar months start at 0, so one is added to fit the column's 1 to 12.
        monthColumn.setValue(today.get(Calendar.MONTH) + 1);
        dayColumn.setValue(today.get(Calendar.DAY_OF_MONTH));
        yearColumn.setOnValueChangedListener((picker, oldVal, newVal) -> refresh());
        monthColumn.setOnValueChangedListener((picker, oldVal, newVal) -> refresh());
        refresh();
    }

    /** 可选年份 startYear 到 endYear */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        refresh();
    }

    /** 最晚可选到 date 之后 months 个月的那一天 */
    public void setMaxMonth(Date date, int months) {
        maxDate = Calendar.getInstance();
        maxDate.setTime(date);
        // Calendar.add clamps the day to the end of the target month; for example, the 31st of
        // January plus one month gives the last day of February.
        maxDate.add(Calendar.MONTH, months);
        refresh();
    }

    /** 按当前选中的年、月重新限定月、日两列 */
    private void refresh() {
        Calendar last = Calendar.getInstance();
        last.set(endYear, Calendar.DECEMBER, 31);
        // The end of endYear is the bound unless maxDate comes earlier.
        if (maxDate != null && maxDate.before(last)) {
            last = maxDate;
        }
        // The year is narrowed first because the month cap depends on the clamped year, and the
        // day cap on the clamped month. For example, if last is the 15th of March of the selected
        // year, months stop at 3, and in March the days stop at 15.
        span(yearColumn, startYear, last.get(Calendar.YEAR));
        boolean lastYear = yearColumn.getValue() == last.get(Calendar.YEAR);
        span(monthColumn, 1, lastYear ? last.get(Calendar.MONTH) + 1 : 12);
        boolean lastMonth = lastYear && monthColumn.getValue() == last.get(Calendar.MONTH) + 1;
        Calendar month = Calendar.getInstance();
        // Cleared and set to day 1 so that no leftover field or lenient day overflow changes which
        // month is measured; getActualMaximum then gives 28, 29, 30 or 31 for that month.
        month.clear();
        month.set(yearColumn.getValue(), monthColumn.getValue() - 1, 1);
        span(dayColumn, 1, lastMonth ? last.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            Calendar date = Calendar.getInstance();
            // Clearing leaves the time fields at zero, so the Date is midnight of the picked day.
            date.clear();
            date.set(yearColumn.getValue(), monthColumn.getValue() - 1, dayColumn.getValue());
            listener.onTimeSelect(date.getTime());
        }
    }
}
