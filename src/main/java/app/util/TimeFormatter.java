/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" text in the device's default time zone.
 */
package app.util;

import app.res.StringRes;

import com.solmetec.library.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    public static String formatTime(long time) {
        // A new formatter is built on each call, so concurrent calls share no SimpleDateFormat
        // instance.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    static {
        // Class initialization reads four unit strings through BaseApplication.getInstance(), so
        // the application instance must exist before this class is first used.
        String day = " " + BaseApplication.getInstance().getString(StringRes.mkz_day) + " ";
        String hour = " " + BaseApplication.getInstance().getString(StringRes.mkz_hour) + " ";
        String minute = " " + BaseApplication.getInstance().getString(StringRes.mkz_minuter) + " ";
        String second = " " + BaseApplication.getInstance().getString(StringRes.mkz_second) + " ";
        String[] times = new String[]{day, hour, minute, second};
    }

}
