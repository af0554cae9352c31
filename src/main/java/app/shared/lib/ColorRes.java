/*
 * Mirrors four colour ids under their own names for app.shared.lib code; each value equals its
 * source id.
 */
package app.shared.lib;

import com.lemon.google.R;

/** Colour resource ids, taken from the generated R. */
public final class ColorRes {
    public static final int mkz_divider1 = R.color.mkz_divider1;
    public static final int mkz_theme_color = R.color.mkz_theme_color;
    public static final int mkz_transparent = R.color.mkz_transparent;
    public static final int mkz_white = R.color.mkz_white;
}
