/*
 * Mirrors one style id under its own name for app.shared.lib code.
 */
package app.shared.lib;

import com.lemon.google.R;

/** Style resource ids, taken from the generated R. */
public final class StyleRes {
    public static final int MkzToolBarStyle = R.style.MkzToolBarStyle;
}
