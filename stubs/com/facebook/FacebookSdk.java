// Stand-in for the Facebook Android SDK (core), which is not used here.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Holds the application context and app id; nothing is contacted. */
public final class FacebookSdk {
    private static final String APP_ID_META = "com.facebook.sdk.ApplicationId";
    private static final String DEFAULT_APP_ID = "000000000000000";

    private static volatile Context applicationContext;
    private static volatile String applicationId;

    private FacebookSdk() {}

    /** Remembers the application context and reads the app id from the manifest, if declared. */
    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        applicationId = readApplicationId(applicationContext);
    }

    /** Null until {@link #sdkInitialize} ran (or a LoginButton was created). */
    public static Context getApplicationContext() {
        // The SDK's own getApplicationContext throws FacebookSdkNotInitializedException here
        // instead of returning null.
        return applicationContext;
    }

    /** The manifest's com.facebook.sdk.ApplicationId, or a fixed placeholder. */
    public static String getApplicationId() {
        String id = applicationId;
        return id != null ? id : DEFAULT_APP_ID;
    }

    @SuppressWarnings("deprecation") // the value may be a String or a number
    private static String readApplicationId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object id = info.metaData.get(APP_ID_META);
                // Taken as is; the SDK strips a leading fb and rejects a numeric id with
                // FacebookException.
                if (id != null) return String.valueOf(id);
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
            // no app id declared: use the placeholder
        }
        return DEFAULT_APP_ID;
    }
}
