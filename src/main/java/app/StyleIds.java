/*
 * Mirrors two style ids under their own names for code in package app.
 */
package app;

import com.lemon.google.R;

/** Style resource ids, taken from the generated R. */
public final class StyleIds {
    public static final int mkz_ani_push_top = R.style.mkz_ani_push_top;
    public static final int mkz_progress_dialog = R.style.mkz_progress_dialog;
}
