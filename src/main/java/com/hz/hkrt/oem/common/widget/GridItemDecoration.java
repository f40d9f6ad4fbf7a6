/*
 * Spaces RecyclerView items and paints those gaps. getItemOffsets works out each item's share of
 * the column and row spacing from its adapter position. onDraw fills the area around every visible
 * child with the paint colour. Any layout manager other than GridLayoutManager is treated as a
 * single column, and every item is assumed to fill exactly one span.
 */
package com.hz.hkrt.oem.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表/网格分割线: horizontalSpace 为行与行之间的高度, verticalSpace 为列与列之间的宽度,
 * 用 color 填充; includeEdge 为 true 时四周外边也留出同样的间隔.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpace;
    private int verticalSpace;
    private boolean includeEdge;
    private Paint paint = new Paint();
    private Rect bounds = new Rect();

    public GridItemDecoration(int horizontalSpace, int verticalSpace, int color, boolean includeEdge) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeEdge = includeEdge;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        int row = position / spanCount;
        int lastRow = (state.getItemCount() - 1) / spanCount;
        if (includeEdge) {
            // Every column loses the same width, verticalSpace*(spanCount+1)/spanCount; e.g.
            // verticalSpace 30 with 3 spans gives (left, right) of (30,10), (20,20) and (10,30),
            // so both outer edges and each gap are 30.
            outRect.left = verticalSpace - column * verticalSpace / spanCount;
            outRect.right = (column + 1) * verticalSpace / spanCount;
            outRect.top = horizontalSpace;
            // Only the last row gets a bottom gap, so rows are never separated by a double gap;
            // lastRow comes from the adapter total, e.g. 7 items in 3 spans gives lastRow 2.
            outRect.bottom = row == lastRow ? horizontalSpace : 0;
        } else {
            // Without edges, the same 3-span, 30 px case gives (0,20), (10,10) and (20,0): each
            // inner gap is 30 and each column loses 20.
            outRect.left = column * verticalSpace / spanCount;
            outRect.right = verticalSpace - (column + 1) * verticalSpace / spanCount;
            // The first row has no top gap and no row has a bottom gap, so rows are separated by
            // exactly horizontalSpace.
            outRect.top = row > 0 ? horizontalSpace : 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 把每个 item 四周留出的间隔涂上颜色
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bounds include the offsets from getItemOffsets plus margins, so the four
            // rectangles drawn below cover exactly the space between those bounds and the child.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            c.drawRect(bounds.left, bounds.top, bounds.right, child.getTop(), paint);
            c.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, paint);
            c.drawRect(bounds.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), bounds.right, child.getBottom(), paint);
        }
    }
}
