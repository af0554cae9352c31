// Stand-in for the Facebook Android SDK (core), which is not used here.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A Facebook access token. The current token is kept in the app's SharedPreferences (so each
 * Robolectric test starts logged out); it needs {@link FacebookSdk#sdkInitialize} to have run,
 * before that there is no current token.
 */
public final class AccessToken {
    private static final String PREFS = "stub_facebook_access_token";

    private final String token;
    private final String applicationId;
    private final String userId;

    /** Stand-in constructor (the SDK's own constructor takes permissions, dates and a source). */
    public AccessToken(String accessToken, String applicationId, String userId) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        Context context = FacebookSdk.getApplicationContext();
        // Before sdkInitialize this returns null, where the SDK throws
        // FacebookSdkNotInitializedException because there is no application context yet.
        if (context == null) return null;
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) return null;
        return new AccessToken(token, prefs.getString("applicationId", null),
                prefs.getString("userId", null));
    }

    /** Null clears it. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        Context context = FacebookSdk.getApplicationContext();
        // Without a context the token is dropped silently; the SDK would throw
        // FacebookSdkNotInitializedException instead.
        if (context == null) return;
        SharedPreferences.Editor editor = prefs(context).edit().clear();
        if (accessToken != null) {
            editor.putString("token", accessToken.token)
                    .putString("applicationId", accessToken.applicationId)
                    .putString("userId", accessToken.userId);
        }
        editor.apply();
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
