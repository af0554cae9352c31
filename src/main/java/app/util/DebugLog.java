/*
 * Logcat helpers gated by a debuggable flag that initDebugFlag reads from the application info;
 * until it is called the flag stays false, so debug output is off. Errors always log, but their
 * caller tag is empty when not debuggable.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public final class DebugLog {

    private static boolean debug;

    private static String callerTag() {
        if (isDebug()) {
            // Frame index 4 is counted from this call down through logDebug or logError to their
            // caller, so callerTag must stay called directly from those methods or the tag points
            // at the wrong frame.
            StackTraceElement invoke = Thread.currentThread().getStackTrace()[4];
            return invoke.getFileName() + ":" + invoke.getLineNumber();
        } else {
            return "";
        }
    }

    public static void initDebugFlag(Context context) {
        int flags = context.getApplicationInfo().flags;
        // Tests the FLAG_DEBUGGABLE bit of the manifest flags.
        debug = (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void logDebug(Object msg) {
        if (isDebug()) {
            Log.println(Log.DEBUG, callerTag(), "  " + msg);
        }
    }

    public static void logDebugTagged(String tag, Object msg) {
        if (isDebug()) {
            Log.println(Log.DEBUG, tag, "  " + msg);
        }
    }

    public static void logError(Object msg) {
        Log.println(Log.ERROR, callerTag(), "  " + msg);
    }

    public static boolean isDebug() {
        return debug;
    }
}
