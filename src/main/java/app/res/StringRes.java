/*
 * Mirrors five string ids under their own names for app.res code; each field holds the same value
 * as its source id.
 */
package app.res;

import com.lemon.google.R;

/** String resource ids, taken from the generated R. */
public final class StringRes {
    public static final int mkz_day = R.string.mkz_day;
    public static final int mkz_hour = R.string.mkz_hour;
    public static final int mkz_load_data_error_toast = R.string.mkz_load_data_error_toast;
    public static final int mkz_minuter = R.string.mkz_minuter;
    public static final int mkz_second = R.string.mkz_second;
}
