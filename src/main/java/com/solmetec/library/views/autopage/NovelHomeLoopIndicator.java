/*
 * Draws one dot per item and fills the dot of the current item. The dot count comes from the
 * pager's adapter, using the real item count when the adapter loops. A page-change listener feeds
 * each selected page position through select. select reduces the position to an item index,
 * redraws, and calls onSelectedChanged only when the index really changed. Measuring and drawing
 * both rebuild the row from radius, gap and the count, so they stay in step.
 */
package com.solmetec.library.views.autopage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per item of a pager's adapter (per real item for a
 * {@link LoopPagerAdapter}), the current one filled.
 */
public class NovelHomeLoopIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dots are 3 dp in radius and 6 dp apart, converted once from the screen density.
     */
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    /**
     * The index of the filled dot, always in 0..count-1 when there are dots.
     */
    private int selected;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public NovelHomeLoopIndicator(Context context) {
        this(context, null);
    }

    public NovelHomeLoopIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setViewPager(AutoScrollViewPager pager) {
        // Detaching from the previous pager keeps its page changes from moving these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        // Syncs the filled dot to the page the pager already shows. For a looping adapter this is
        // its middle start page.
        select(pager.getCurrentItem());
    }

    /** The number of dots. */
    protected int getRealCount() {
        // Without a pager or adapter there are no dots and the view measures to its padding only.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter<?>) adapter).getRealCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Moves the filled dot to the item shown at the pager's page position. */
    protected void select(int pagePosition) {
        int count = getRealCount();
        // With 3 items, page 15001 gives 15001 % 3 = 1, the second dot.
        int index = count > 0 ? pagePosition % count : 0;
        boolean changed = index != selected;
        selected = index;
        // Remeasures on every selection, because the adapter behind the pager may have changed its
        // count since the last layout.
        requestLayout();
        invalidate();
        if (changed) {
            onSelectedChanged(index);
        }
    }

    /** Called when another item becomes current. */
    protected void onSelectedChanged(int index) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getRealCount();
        // At density 2 with 3 dots, the radius is 6 and the gap is 12, so the width is 3 × 12 + 2
        // × 12 = 60 px plus padding.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getRealCount();
        float rowWidth = count * 2 * radius + Math.max(0, count - 1) * gap;
        // Centres the row inside the padding, then steps to the first dot's centre.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Unselected dots are drawn in half-transparent white.
            paint.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
