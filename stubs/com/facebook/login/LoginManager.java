// Stand-in for the Facebook Android SDK (login), which is not used here.
package com.facebook.login;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Facebook login. Logging in needs no Facebook app or activity: it at once signs in one local
 * account (user id {@value #LOCAL_USER_ID}, name "Local User"), makes its token and profile
 * current, and posts onSuccess to the callback registered last.
 */
public class LoginManager {
    static final String LOCAL_USER_ID = "1000000000000001";
    private static final String LOCAL_TOKEN = "stub-facebook-access-token." + LOCAL_USER_ID;

    private static volatile LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    LoginManager() {}

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) instance = new LoginManager();
            }
        }
        return instance;
    }

    /** Keeps the callback; a later registration replaces it. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (callbackManager == null) throw new FacebookException("Unexpected CallbackManager");
        this.callback = callback;
    }

    /** Signs in the local account (see the class comment); called by LoginButton clicks. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Set<String> granted = new LinkedHashSet<>();
        granted.add("public_profile");
        // Every requested permission is granted as given; the SDK throws FacebookException when a
        // publish or manage permission is passed here.
        if (permissions != null) granted.addAll(permissions);

        final AccessToken token = new AccessToken(LOCAL_TOKEN, FacebookSdk.getApplicationId(), LOCAL_USER_ID);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(LOCAL_USER_ID, "Local", null, "User", "Local User",
                Uri.parse("file:///stub/facebook/" + LOCAL_USER_ID)));

        final FacebookCallback<LoginResult> cb = callback;
        if (cb == null) return;
        final LoginResult result = new LoginResult(token, Collections.unmodifiableSet(granted),
                Collections.<String>emptySet());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    /** Clears the current token and profile. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
