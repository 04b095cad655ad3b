/*
 * Callback an adapter uses to pick each item's view type and layout.
 */
package com.fennolin.ccrecyclerviewlibrary.adapter;

public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType,T item);

    int getViewTypeCount();

    int getItemViewType(int position,T msg);
}
