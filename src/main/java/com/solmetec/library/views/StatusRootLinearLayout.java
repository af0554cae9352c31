/*
 * Adds nothing to LinearLayout. It gives the wrapping root its own type, with the constructors
 * needed to build it in code or inflate it from XML.
 */
package com.solmetec.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root a fragment's content is wrapped in, under a status-bar spacer.
 */
public class StatusRootLinearLayout extends LinearLayout {

    public StatusRootLinearLayout(Context context) {
        super(context);
    }

    public StatusRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
