/*
 * A GridLayoutManager that refuses scrolling on both axes. The RecyclerView therefore never
 * scrolls its own content, and an enclosing scroll container has to handle scrolling.
 */
package obdavik.com.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 完全展开的网格布局：按内容量出全部高度，自身不滚动（由外层页面滚动）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
