/*
 * Maps a large run of page positions onto a short item list so a pager can be swiped endlessly in
 * both directions. Subclasses build pages from the raw position, taking it modulo getRealCount
 * themselves. Destroying a page removes it from the container.
 */
package com.solmetec.library.views.autopage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A pager adapter whose pages go round: with more than one item it offers many pages, and page
 * position p shows item p % getRealCount(). {@link AutoScrollViewPager} starts it in the middle so
 * it can be swiped both ways. Subclasses build a page in createItem, add it to the container
 * themselves and return it.
 */
public abstract class LoopPagerAdapter<T> extends PagerAdapter {

    /** Pages offered per item when looping. */
    private static final int LOOP_ROUNDS = 10000;

    /**
     * Subclasses read these fields to build pages in createItem.
     */
    protected Context context;
    protected List<T> dataList;

    public LoopPagerAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /** Builds the page at the looping position, adds it to container and returns it. */
    public abstract Object createItem(ViewGroup container, int position);

    /** The number of items, not pages. */
    public int getRealCount() {
        // A null list counts as zero items, so getCount is 0 and no pages are built.
        return dataList == null ? 0 : dataList.size();
    }

    /** The page position that shows item 0 with the most room to swipe either way. */
    int getStartPosition() {
        int realCount = getRealCount();
        // With 3 items this gives 3 × 5000 = 15000. Since 15000 % 3 = 0, the pager opens on item 0
        // with 15000 pages on each side.
        return realCount > 1 ? realCount * (LOOP_ROUNDS / 2) : 0;
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        // With 3 items the pager has 30000 pages. A single item yields one page with no looping,
        // so it cannot be swiped.
        return realCount > 1 ? realCount * LOOP_ROUNDS : realCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position passed on is the looping page position, not an item index.
        return createItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only View pages are removed. This expects createItem to return the very view it added to
        // the container.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's object must be its own view, as createItem returns it.
        return view == object;
    }
}
