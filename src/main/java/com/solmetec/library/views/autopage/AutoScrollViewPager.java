/*
 * Turns pages on a timer with a self-reposting Runnable. startAutoScroll arms it and
 * stopAutoScroll disarms it. When the adapter is a LoopPagerAdapter, setAdapter jumps to its
 * middle start position.
 */
package com.solmetec.library.views.autopage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to the next page every interval ms while auto-scroll is on. Given a
 * {@link LoopPagerAdapter} it starts on the adapter's first item in the middle of its pages.
 */
public class AutoScrollViewPager extends ViewPager {

    private int interval = 3000;
    private boolean autoScroll;

    /**
     * Each run turns one page and posts itself again. Whenever it bails out it does not repost, so
     * it stays stopped until startAutoScroll is called again.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With zero or one page there is nothing to turn to, so the timer ends here.
            if (!autoScroll || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            int next = getCurrentItem() + 1;
            // A plain adapter wraps round to its first page.
            setCurrentItem(next < adapter.getCount() ? next : 0, true);
            // The next turn is timed from now, so a changed interval takes effect from the next
            // turn.
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LoopPagerAdapter) {
            // The jump is not animated, so the user never sees the scroll from page 0 to the
            // middle.
            setCurrentItem(((LoopPagerAdapter<?>) adapter).getStartPosition(), false);
        }
    }

    /** The time between page turns, in ms. */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Clearing any queued task first means repeated start calls never leave two tasks running,
        // which would turn pages twice per interval.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        // Clearing the flag also stops a run that is already executing from reposting.
        removeCallbacks(scrollTask);
    }
}
