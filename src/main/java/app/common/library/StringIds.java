/*
 * Mirrors one string id under its own name for app.common.library code.
 */
package app.common.library;

import com.lemon.google.R;

/** String resource ids, taken from the generated R. */
public final class StringIds {
    public static final int mkz_load_data_error_toast = R.string.mkz_load_data_error_toast;
}
