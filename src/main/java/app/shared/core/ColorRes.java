/*
 * Mirrors one colour id under its own name for app.shared.core code.
 */
package app.shared.core;

import com.lemon.google.R;

/** Colour resource ids, taken from the generated R. */
public final class ColorRes {
    public static final int mkz_transparent = R.color.mkz_transparent;
}
