/*
 * Returns private-mode SharedPreferences from the application instance, either a named file or a
 * fixed default file name; both go through getPrefs.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmetec.library.base.BaseApplication;

public final class SharedPrefs {

    public static SharedPreferences getDefaultPrefs(Context ignore) {
        return getPrefs(ignore, "mkz");
    }

    public static SharedPreferences getPrefs(Context ignore, String name) {
        return BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
