/*
 * Lenient number parsing: every method returns the given default instead of throwing when the text
 * is null, empty, malformed or out of range.
 */
package app.util;

import android.text.TextUtils;

public final class NumberParser {

    public static float parseFloatOrDefault(String str, float defVal) {
        // TextUtils.isEmpty treats null and "" alike, so neither reaches the parser.
        if (TextUtils.isEmpty(str)) return defVal;
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return defVal;
        }
    }

    public static int parseIntOrDefault(String str, int defVal) {
        if (TextUtils.isEmpty(str)) return defVal;
        try {
            // Overflow also throws NumberFormatException, so parseIntOrDefault("2147483648", 0)
            // returns 0.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defVal;
        }
    }


    public static long parseLongOrDefault(String str, long defVal) {
        if (TextUtils.isEmpty(str)) return defVal;
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return defVal;
        }
    }

}
