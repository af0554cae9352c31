// Stand-in for the Google Sign-In SDK (play-services-auth), which is not used here.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * A signed-in Google account. The stand-in only ever has one: the local account described in
 * {@link GoogleSignIn}.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String idToken, String displayName, String email, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    /** Null unless the options asked for it with requestIdToken. */
    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Null unless the options asked for it with requestEmail. */
    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
