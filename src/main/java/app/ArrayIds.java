/*
 * Gives code in package app one array id under the same name it has there.
 */
package app;

import com.lemon.google.R;

/** Array resource ids, taken from the generated R. */
public final class ArrayIds {
    public static final int mkz_constellation_array = R.array.mkz_constellation_array;
}
