/*
 * LinearLayoutManager that snaps one item per page with PagerSnapHelper and reports page events to
 * an OnViewPagerListener. Each scroll call stores its delta, which later tells the release
 * callback whether the pager moved forward. Attaching to a RecyclerView hooks in the snap helper
 * and child attach and detach events. A child attaching so that exactly one child is present fires
 * onInitComplete, and each idle state with one child in view fires onPageSelected.
 */
package com.lemon.google.video;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;

public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private PagerSnapHelper snapHelper;
    /**
     * Delta of the last scroll call, either dx or dy; zero or positive counts as forward.
     */
    private int direction;
    private OnViewPagerListener listener;

    public ViewPagerLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Made once here, and attached to a RecyclerView only in onAttachedToWindow.
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.direction = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.direction = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Snapping makes each fling settle on a single item, and the manager listens for its own
        // children attaching and detaching.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    /**
     * Fires only when the attach leaves exactly one child, so the first page shown counts. An
     * attach during a scroll, with two children present, stays quiet.
     */
    @Override
    public void onChildViewAttachedToWindow(View view) {
        // 1 为竖直方向
        if (listener != null && getChildCount() == 1) {
            listener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // A zero delta also counts as forward, so isNext is true when no scroll has moved.
        if (direction >= 0) {
            if (listener == null) return;
            listener.onPageRelease(true, getPosition(view));
        } else {
            if (listener == null) return;
            listener.onPageRelease(false, getPosition(view));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // 滚动停止时通知当前页
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Reports only when exactly one child is present, so a half-settled view with two
            // children is not reported.
            View itemView = snapHelper.findSnapView(this);
            int position = getPosition(itemView);
            if (listener != null) {
                if (getChildCount() == 1) {
                    // isBottom is true for the last adapter item: with 60 items, only position 59.
                    listener.onPageSelected(position, position == getItemCount() - 1);
                }
            }
        }
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }
}
