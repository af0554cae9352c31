/*
 * Mirrors two style ids under their own names for app.core.library code; each value equals its
 * source id.
 */
package app.core.library;

import com.lemon.google.R;

/** Theme and style resource ids, taken from the generated R. */
public final class ThemeRes {
    public static final int MkzToolBarStyle = R.style.MkzToolBarStyle;
    public static final int mkz_ani_push_top = R.style.mkz_ani_push_top;
}
