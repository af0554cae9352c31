/*
 * Gives items in a grid equal gaps by splitting each gap between the two neighbouring items. Each
 * item takes a share of spacing that depends on its column, so every column ends up the same
 * width. Full-span rows get no offsets.
 */
package com.solmetec.library.views;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the items of a grid with spanCount columns: spacing px between columns and
 * between rows, and with includeEdge also around the outside. Items spanning the whole row (e.g.
 * a wrapper's header or footer) get no gaps.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no adapter position, so it gets no offsets.
        if (position < 0) {
            return;
        }
        // This fallback column assumes every item spans one cell; the span index below replaces it
        // when the grid knows better.
        int column = position % spanCount;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // Leaves full-width rows, such as a wrapper's header or footer, without offsets.
            if (params.getSpanSize() >= spanCount) {
                return;
            }
            if (params.getSpanIndex() >= 0) {
                column = params.getSpanIndex();
            }
        }
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right of 30/10, 20/20
            // and 10/30. That makes every inner gap 10+20 = 30 and both outer edges 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top gap; every row gets a bottom one, so the gaps between
            // rows stay at spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, spanCount 3 and spacing 30 give left/right of 0/20, 10/10 and 20/0.
            // Each inner gap is still 30 and the outer edges are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // The first row has no top gap, so the grid's top edge stays flush.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
