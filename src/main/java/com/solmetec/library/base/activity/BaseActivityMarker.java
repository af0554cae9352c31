package com.solmetec.library.base.activity;

import android.view.View;

public interface BaseActivityMarker {

    /**
     * Wraps the content in a vertical layout with a status-bar-height spacer on top.
     */
    View wrapWithStatusBar(View contentView);

    /**
     * Gives the view the status bar's height (LinearLayout params).
     */
    void setStatusBarHeight(View view);
}
