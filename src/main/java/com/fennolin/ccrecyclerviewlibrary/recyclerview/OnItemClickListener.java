package com.fennolin.ccrecyclerviewlibrary.recyclerview;

import android.view.View;

public interface OnItemClickListener<T> {

    /**
     * 子Item的点击事件
     *
     * @param view     点击的View
     * @param position item位置
     * @param t     数据
     */
    void onItemClick(View view, int position, T t);

    /**
     * 子Item的长按事件
     *
     * @param view     长按的View
     * @param position item位置
     * @param t     数据
     */
    void onItemLongClick(View view, int position, T t);
}
