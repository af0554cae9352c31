// Stand-in for the Facebook Android SDK (core), which is not used here.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The logged-in user's public profile. Kept like the current {@link AccessToken} (app
 * SharedPreferences; none before {@link FacebookSdk#sdkInitialize}).
 */
public final class Profile {
    private static final String PREFS = "stub_facebook_profile";
    private static final String PICTURE_BASE = "file:///stub/facebook/";

    final String id;
    final String firstName;
    final String middleName;
    final String lastName;
    final String name;
    final Uri linkUri;

    public Profile(String id, String firstName, String middleName, String lastName, String name,
            Uri linkUri) {
        this.id = id;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.name = name;
        this.linkUri = linkUri;
    }

    public static Profile getCurrentProfile() {
        Context context = FacebookSdk.getApplicationContext();
        // Before sdkInitialize this returns null, where the SDK throws
        // FacebookSdkNotInitializedException.
        if (context == null) return null;
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("id", null);
        if (id == null) return null;
        String link = prefs.getString("linkUri", null);
        return new Profile(id, prefs.getString("firstName", null),
                prefs.getString("middleName", null), prefs.getString("lastName", null),
                prefs.getString("name", null), link != null ? Uri.parse(link) : null);
    }

    /** Null clears it. */
    public static void setCurrentProfile(Profile profile) {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) return;
        SharedPreferences.Editor editor = prefs(context).edit().clear();
        if (profile != null) {
            editor.putString("id", profile.id)
                    .putString("firstName", profile.firstName)
                    .putString("middleName", profile.middleName)
                    .putString("lastName", profile.lastName)
                    .putString("name", profile.name)
                    .putString("linkUri", profile.linkUri != null ? profile.linkUri.toString() : null);
        }
        editor.apply();
    }

    /** A picture URL for this user at the given size (a placeholder address here). */
    public Uri getProfilePictureUri(int width, int height) {
        // Sizes at or below zero become 0 here, even both at once; the SDK throws
        // IllegalArgumentException when both width and height are 0.
        return Uri.parse(PICTURE_BASE).buildUpon()
                .appendPath(id)
                .appendPath("picture")
                .appendQueryParameter("width", String.valueOf(Math.max(width, 0)))
                .appendQueryParameter("height", String.valueOf(Math.max(height, 0)))
                .build();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
