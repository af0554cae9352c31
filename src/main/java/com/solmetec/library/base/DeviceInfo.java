/*
 * Static holder for device and app values shared across the program; only deviceModel is set here,
 * from Build.MODEL, and the other fields keep their initial values until other code assigns them.
 */
package com.solmetec.library.base;

import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfo {
    public static String channel = "";

    public static final String deviceModel = Build.MODEL;

    public static String deviceUdid = "";

    public static DisplayMetrics displayMetrics;

    public static int screenHeight;

    public static int screenWidth;

    public static float density;

    public static int densityDpi;

    public static String deviceId;

    public static String versionName;

    public static String oaid;
}
