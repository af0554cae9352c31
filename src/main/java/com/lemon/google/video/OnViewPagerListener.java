/*
 * Callbacks for a paging layout: the first page shown, a page settled, and a page leaving view.
 */
package com.lemon.google.video;

public interface OnViewPagerListener {
    void onInitComplete();

    void onPageSelected(int position, boolean isBottom);

    void onPageRelease(boolean isNext, int position);
}
