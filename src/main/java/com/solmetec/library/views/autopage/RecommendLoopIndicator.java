/*
 * Adds a listener to the dot indicator that is told each time a different item becomes current.
 */
package com.solmetec.library.views.autopage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dot indicator that also tells a listener which item became current.
 */
public class RecommendLoopIndicator extends NovelHomeLoopIndicator {

    private OnIndicatorChangeListener onIndicatorChangeListener;

    public RecommendLoopIndicator(Context context) {
        super(context);
    }

    public RecommendLoopIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnIndicatorChangeListener(OnIndicatorChangeListener listener) {
        this.onIndicatorChangeListener = listener;
    }

    @Override
    protected void onSelectedChanged(int index) {
        // Fires only on a real change of index, as filtered by select, and never when the filled
        // dot stays put.
        if (onIndicatorChangeListener != null) {
            onIndicatorChangeListener.onIndicatorChange(index);
        }
    }

    public interface OnIndicatorChangeListener {
        void onIndicatorChange(int position);
    }
}
