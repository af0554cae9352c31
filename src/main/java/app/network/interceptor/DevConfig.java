package app.network.interceptor;

import android.content.Context;

import app.util.SharedPrefs;

import com.solmetec.library.base.DeviceInfo;

public final class DevConfig {

    /**
     * Dev mode depends only on DeviceInfo.channel being exactly "dev". A null channel gives
     * false.
     */
    public static boolean isDevEnv() {
        return "dev".equals(DeviceInfo.channel);
    }

    public static String getDevHost(Context context) {
        return SharedPrefs.getPrefs(context, "sp_key_dev").getString("key_dev_host", "");
    }
}
