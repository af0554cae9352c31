/*
 * Fills the static fields inherited from DeviceInfo once at startup. init sets a fixed
 * versionName, reads the channel from the manifest meta-data, records the default display size in
 * pixels, and then lets ScreenUtil set up display metrics. These fields are shared static state,
 * so code that reads channel, versionName or the screen size sees unset values until init has run.
 */
package com.lemon.google;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.WindowManager;

import app.util.DebugLog;
import app.util.ScreenUtil;

import com.solmetec.library.base.BaseApplication;
import com.solmetec.library.base.DeviceInfo;

public class AppInitializer extends DeviceInfo {

    private static void initAppInfo(Context context) {
        versionName = "1.0.3";
        channel = readUmengChannel(context);
        // An empty or missing UMENG_CHANNEL value falls back to "lemon", so channel is never left
        // empty once this returns.
        if(TextUtils.isEmpty(channel)) {
            channel = "lemon";
        }
        DebugLog.logDebugTagged("DataOpt", "获取的channel="+channel);
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

    }

    private static String readUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // ignore this exception
        }
        // Returned only when the package lookup fails; initAppInfo then replaces it with the
        // default channel.
        return "";
    }

    public static void init(Context context) {
        initAppInfo(context);
        ScreenUtil.initDisplayMetrics(context);
    }
}
