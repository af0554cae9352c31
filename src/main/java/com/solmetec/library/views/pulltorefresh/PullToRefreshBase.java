/*
 * Stacks a header, the refreshable view and a footer. The header and footer start collapsed at
 * height 0 and gone, and the refreshable view takes the remaining height. Touch handling watches
 * for a vertical drag past the touch slop at an end the view cannot scroll further. It then
 * resizes the header or footer with the finger, and the release decides between startRefreshing
 * and reset. While refreshing is set, touches go straight to the refreshable view. The flag stays
 * set until onRefreshComplete or a programmatic start runs its course.
 */
package com.solmetec.library.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout holding a refreshable view V between a header and a footer. Pulling V down
 * while it is scrolled to its top opens the header; releasing it past the header's height starts
 * a refresh and calls the listener, and {@link #onRefreshComplete()} closes it again. With
 * {@link Mode#PULL_FROM_END} the same works upwards at the end of V through the footer.
 *
 * <p>Views added to this layout (from XML or with addView) go into V when V is a ViewGroup.
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

    /** Which ends of the refreshable view can be pulled. */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        /**
         * Header pulls are allowed for PULL_FROM_START and BOTH.
         */
        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * Footer refreshes are allowed for PULL_FROM_END and BOTH.
         */
        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told when a pull is released past the threshold, at either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told separately of pulls from the start (down) and from the end (up). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The pull distance is this many times the finger's travel. */
    private static final float FRICTION = 2.0f;

    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final V refreshableView;
    /**
     * A finger must move more than this many pixels vertically before a pull begins, so taps and
     * small jitters still reach the refreshable view.
     */
    private final int touchSlop;

    /**
     * By default only the header can be pulled.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private boolean pullToRefreshEnabled = true;
    private OnRefreshListener<V> onRefreshListener;
    private OnRefreshListener2<V> onRefreshListener2;

    /**
     * While true, both touch handlers return false at once, so no new pull can start.
     */
    private boolean refreshing;
    private boolean beingDragged;
    /** true while the header is pulled, false while the footer is. */
    private boolean pullingStart;
    /**
     * The finger's y where the pull is measured from. It is reset to the point where the drag
     * starts, so the layout opens from 0.
     */
    private float initialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, false);
        footerLayout = new LoadingLayout(context, true);
        // This runs before the subclass constructor body, so createRefreshableView must not depend
        // on the subclass's own fields.
        refreshableView = createRefreshableView(context, attrs);
        // super.addView is needed here because this class's addView sends children into the
        // refreshable view. The header and footer start at height 0, and the refreshable view's
        // weight of 1 gives it all remaining height.
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
    }

    /** Creates the view that is pulled. */
    protected abstract V createRefreshableView(Context context, AttributeSet attrs);

    public final V getRefreshableView() {
        return refreshableView;
    }

    public final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Off: pulling does nothing, but {@link #setRefreshing()} still refreshes. */
    public final void setPullToRefreshEnabled(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener<V> listener) {
        this.onRefreshListener = listener;
        // Setting either kind of listener drops the other, so only one is ever called.
        this.onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<V> listener) {
        this.onRefreshListener2 = listener;
        this.onRefreshListener = null;
    }

    /** Starts a refresh from the start, as if the header had been pulled and released. */
    public final void setRefreshing() {
        // A second request during a refresh is ignored, so the listener is not called twice.
        if (refreshing) {
            return;
        }
        startRefreshing(true);
    }

    /** Ends a refresh: the header or footer closes. */
    public final void onRefreshComplete() {
        refreshing = false;
        // Collapses both the header and the footer, whichever one was open.
        reset();
    }

    // Pass-through: children added to this layout go into the refreshable view.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children inflated from XML inside this layout arrive here after the constructor and end
        // up inside the refreshable view. A non-ViewGroup view cannot take them.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Leaves every touch to the children while pulling is off or a refresh is running.
        if (!pullToRefreshEnabled || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        // Once a drag is recognised, returning true takes the rest of the gesture from the child,
        // and later moves arrive at onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullToRefreshEnabled || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. an empty list.
                initialY = event.getY();
                beingDragged = false;
                // Claims the gesture only when some end can be pulled. Otherwise the down passes
                // on and no moves arrive here.
                return canPullStart() || canPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(event.getY());
                }
                if (beingDragged) {
                    // Travel is measured positive in the pull's direction: downwards for the
                    // header, upwards for the footer. Moving back past the start point is clamped
                    // to 0.
                    float travel = pullingStart ? event.getY() - initialY : initialY - event.getY();
                    // The layout opens half as far as the finger moves. 120 px of travel sets a
                    // height of 60 px.
                    setPullDistance(Math.max(0, Math.round(travel / FRICTION)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // The release decides between refreshing and collapsing.
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void checkStartDrag(float y) {
        // With a touch slop of 16, a move 20 px down while the view is at its top starts a header
        // pull. A move 20 px up at its bottom starts a footer pull. Anything smaller changes
        // nothing.
        float dy = y - initialY;
        if (dy > touchSlop && canPullStart()) {
            pullingStart = true;
        } else if (dy < -touchSlop && canPullEnd()) {
            pullingStart = false;
        } else {
            return;
        }
        beingDragged = true;
        // Re-anchoring at the point where the slop was crossed keeps the layout from jumping open
        // by the slop distance.
        initialY = y;
    }

    private boolean canPullStart() {
        // The header can open only when the view cannot scroll further up, that is when it is at
        // its top.
        return mode.showHeader() && !refreshableView.canScrollVertically(-1);
    }

    private boolean canPullEnd() {
        // Without PULL_FROM_END the footer can still be pulled open to show its end picture.
        return (mode.showFooter() || footerLayout.isShowEndEmpty())
                && !refreshableView.canScrollVertically(1);
    }

    private boolean canRefreshEnd() {
        // A footer pull refreshes only when the mode allows it and the loading row is shown.
        // Otherwise the footer just opens and closes.
        return mode.showFooter() && footerLayout.isShowLoading();
    }

    private void setPullDistance(int distance) {
        LoadingLayout layout = pullingStart ? headerLayout : footerLayout;
        layout.setVisibility(VISIBLE);
        setLayoutHeight(layout, distance);
        // A footer that cannot refresh keeps its label unchanged while it is pulled open.
        if (pullingStart || canRefreshEnd()) {
            // The label switches to the release text once the height reaches the content size. For
            // a 48 dp content size, a 100 px pull at density 2 shows the release text and 90 px
            // does not.
            layout.setState(distance >= layout.getContentSize()
                    ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
        }
    }

    private void onRelease() {
        LoadingLayout layout = pullingStart ? headerLayout : footerLayout;
        boolean canRefresh = pullingStart || canRefreshEnd();
        // Compares the height set during the last move with the threshold used for the label, so
        // the refresh happens exactly when the release text was showing.
        if (canRefresh && layout.getLayoutParams().height >= layout.getContentSize()) {
            startRefreshing(pullingStart);
        } else {
            reset();
        }
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        // The layout is held open at its content height so the wheel shows while the listener
        // works.
        LoadingLayout layout = fromStart ? headerLayout : footerLayout;
        // A refresh asked for in code while pulling is off shows no header, only the callback.
        if (pullToRefreshEnabled) {
            layout.setVisibility(VISIBLE);
            layout.setState(LoadingLayout.STATE_REFRESHING);
            setLayoutHeight(layout, layout.getContentSize());
        }
        // A plain listener is told of both ends alike. The two-method listener is told which end
        // was pulled.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void reset() {
        // Both layouts are reset, including one that was never opened, so no stale height or label
        // is left.
        for (LoadingLayout layout : new LoadingLayout[]{headerLayout, footerLayout}) {
            layout.setState(LoadingLayout.STATE_RESET);
            setLayoutHeight(layout, 0);
            layout.setVisibility(GONE);
        }
    }

    private static void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Skips setLayoutParams when the height is unchanged, which avoids a layout pass on moves
        // that round to the same height.
        if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
