/*
 * Wraps System.currentTimeMillis so callers read epoch milliseconds from one place.
 */
package app.util;

public final class Clock {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
