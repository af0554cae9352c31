package com.lemon.google.video;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.l0;
import android.view.View;

/**
 * Pages a LinearLayoutManager one item at a time and reports page events to OnViewPagerListener.
 * Every callback checks listener for null, so it may stay unset.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.o {
    private l0 snapHelper;
    private int direction;
    private OnViewPagerListener listener;

    public ViewPagerLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        snapHelper = new l0();
    }

    /**
     * Keeps the latest scroll delta. Its sign chooses isNext when a page is released.
     */
    @Override
    public int a(int dx, RecyclerView.t recycler, RecyclerView.x state) {
        this.direction = dx;
        return super.a(dx, recycler, state);
    }

    @Override
    public int b(int dy, RecyclerView.t recycler, RecyclerView.x state) {
        this.direction = dy;
        return super.b(dy, recycler, state);
    }

    @Override
    public void b(RecyclerView view) {
        super.b(view);
        snapHelper.a(view);
        view.a(this);
    }

    @Override
    public void a(View view) {
        // 1 为竖直方向
        if (listener != null && e() == 1) {
            listener.onInitComplete();
        }
    }

    @Override
    public void b(View view) {
        // Zero counts as forward, so a release before any scroll reports isNext true.
        if (direction >= 0) {
            if (listener == null) return;
            listener.onPageRelease(true, n(view));
        } else {
            if (listener == null) return;
            listener.onPageRelease(false, n(view));
        }
    }

    @Override
    public void g(int state) {
        // 滚动停止时通知当前页
        if (state == 0) {
            View itemView = snapHelper.c(this);
            int position = n(itemView);
            if (listener != null) {
                if (e() == 1) {
                    listener.onPageSelected(position, position == j() - 1);
                }
            }
        }
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }
}
