/*
 * Builds the header or footer in code. It is a vertical column holding an optional end picture
 * above a row with a progress wheel and a label. PullToRefreshBase calls setState as the pull
 * moves and getContentSize to learn how far the layout must open. The show flags let the owner
 * hide the loading row or show the end picture. Those flags also decide whether the footer can
 * refresh or only open.
 */
package com.solmetec.library.views.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header or footer of a {@link PullToRefreshBase}: a progress wheel and a label that follow
 * the pull, and for the footer an optional picture shown at the end of the content.
 */
public class LoadingLayout extends LinearLayout {

    /**
     * These states follow one pull: reset, pulled short, past the release threshold, refreshing.
     */
    static final int STATE_RESET = 0;
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_REFRESHING = 3;

    /**
     * Picks the footer's wording and alignment instead of the header's.
     */
    private final boolean footer;
    private final LinearLayout loadingRow;
    private final ProgressBar progressBar;
    private final TextView label;
    private final ImageView endEmptyView;
    /**
     * Read by PullToRefreshBase: the footer refreshes only while this is on.
     */
    private boolean showLoading = true;
    private boolean showEndEmpty;

    public LoadingLayout(Context context, boolean footer) {
        super(context);
        this.footer = footer;
        setOrientation(VERTICAL);
        // The header grows from the top, so its content sits at its bottom edge; the footer the
        // other way round.
        setGravity((footer ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);

        // The same 12 dp padding goes above and below both the loading row and the end picture.
        int padding = dp(12);
        loadingRow = new LinearLayout(context);
        loadingRow.setOrientation(HORIZONTAL);
        loadingRow.setGravity(Gravity.CENTER);
        loadingRow.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(new LayoutParams(dp(20), dp(20)));
        // The wheel stays hidden until the refreshing state shows it.
        progressBar.setVisibility(GONE);
        label = new TextView(context);
        label.setTextColor(Color.GRAY);
        label.setTextSize(13);
        label.setPadding(dp(8), 0, 0, 0);
        loadingRow.addView(progressBar);
        loadingRow.addView(label);

        endEmptyView = new ImageView(context);
        endEmptyView.setPadding(0, padding, 0, padding);
        endEmptyView.setVisibility(GONE);

        // The picture is added first, so in the footer it sits above the loading row.
        addView(endEmptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(loadingRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Sets the label text for the resting state, so the label is never blank.
        setState(STATE_RESET);
    }

    /** The picture shown at the end of the content when {@link #setShowEndEmpty} is on. */
    public void setEndEmptyDrawable(int resId) {
        endEmptyView.setImageResource(resId);
    }

    public void setShowEndEmpty(boolean show) {
        showEndEmpty = show;
        // Also makes the footer pullable at the end of the content even when loading is off.
        endEmptyView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowLoading(boolean show) {
        showLoading = show;
        loadingRow.setVisibility(show ? VISIBLE : GONE);
    }

    boolean isShowEndEmpty() {
        return showEndEmpty;
    }

    boolean isShowLoading() {
        return showLoading;
    }

    /** The height the layout must be pulled open to before a release refreshes. */
    int getContentSize() {
        int size = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                size += child.getMeasuredHeight();
            }
        }
        return Math.max(size, dp(48));
    }

    void setState(int state) {
        // The wheel is visible only while refreshing, so leaving that state always hides it.
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_RELEASE:
                // The label text depends on both the state and whether this is the header or the
                // footer.
                label.setText(footer ? "松开加载更多" : "松开立即刷新");
                break;
            case STATE_REFRESHING:
                label.setText(footer ? "正在加载..." : "正在刷新...");
                break;
            // Reset and pull share the same text.
            default:
                label.setText(footer ? "上拉加载更多" : "下拉刷新");
                break;
        }
    }

    private int dp(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 12 dp at density 1.5 becomes 18 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
