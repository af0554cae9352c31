// Stand-in for the SHSwipeRefreshLayout library, whose code can't be had: a small replacement
// with the members the screens call (header and footer views, onRefresh / onLoadMore,
// finishRefresh / finishLoadMore).
package com.lemon.google.shswiperefresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds one content child (e.g. a RecyclerView). Pulling down while the content is at its top
 * calls onRefresh, pulling up while it is at its bottom calls onLoadMore; the pull must travel
 * TRIGGER_DP. The header (top) or footer (bottom) shows from then until finishRefresh /
 * finishLoadMore, and no new pull starts meanwhile.
 */
public class SHSwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        /** Pulled down at the top. */
        void onRefresh();

        /** Pulled up at the bottom. */
        void onLoadMore();
    }

    private static final int TRIGGER_DP = 64;
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final int touchSlop;
    private final int triggerDistance;
    private View headerView;
    private View footerView;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int pull = PULL_NONE;

    public SHSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    public void setHeaderView(View view) {
        headerView = replaceEdgeView(headerView, view, Gravity.TOP, refreshing);
    }

    public void setFooterView(View view) {
        footerView = replaceEdgeView(footerView, view, Gravity.BOTTOM, loadingMore);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
        setShown(headerView, false);
    }

    public void finishLoadMore() {
        loadingMore = false;
        setShown(footerView, false);
    }

    private View replaceEdgeView(View old, View view, int gravity, boolean shown) {
        if (old != null) {
            removeView(old);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        setShown(view, shown);
        return view;
    }

    private static void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    /** The first child that is neither header nor footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    /** Which pull a vertical move of dy starts, given where the content stands. */
    private int pullFor(float dy) {
        View content = getContent();
        if (refreshing || loadingMore || listener == null || content == null) {
            return PULL_NONE;
        }
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && !content.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == PULL_NONE) {
                    pull = pullFor(ev.getY() - downY);
                }
                break;
            default:
                break;
        }
        return pull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == PULL_NONE) {
                    pull = pullFor(dy);
                }
                if (pull != PULL_NONE && content != null) {
                    // The content follows the finger at half speed, up to the trigger distance.
                    content.setTranslationY(Math.max(-triggerDistance, Math.min(triggerDistance, dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pull == PULL_DOWN && dy >= triggerDistance) {
                    refreshing = true;
                    setShown(headerView, true);
                    listener.onRefresh();
                } else if (pull == PULL_UP && -dy >= triggerDistance) {
                    loadingMore = true;
                    setShown(footerView, true);
                    listener.onLoadMore();
                }
                // falls through
            case MotionEvent.ACTION_CANCEL:
                pull = PULL_NONE;
                if (content != null) {
                    content.setTranslationY(0);
                }
                return true;
            default:
                return true;
        }
    }
}
