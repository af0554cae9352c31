// Stand-in for the Google Sign-In SDK (play-services-auth), which is not used here.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Entry point of the stand-in. Signing in always yields the same local account:
 * id {@value #LOCAL_ID}, display name "Local User", a fixed photo URL, plus an id token / email when
 * the options requested them. The signed-in account is kept in the app's SharedPreferences
 * (so each Robolectric test starts signed out) until {@link GoogleSignInClient#signOut()}.
 */
public final class GoogleSignIn {
    static final String LOCAL_ID = "100000000000000000001";
    private static final String LOCAL_NAME = "Local User";
    private static final String LOCAL_EMAIL = "local.user@example.com";
    private static final String LOCAL_PHOTO = "file:///stub/google/local-user.png";
    private static final String LOCAL_ID_TOKEN = "stub-google-id-token." + LOCAL_ID;

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_MARK = "stub.googleSignIn";
    private static final String EXTRA_ID_TOKEN = "stub.googleSignIn.idToken";
    private static final String EXTRA_EMAIL = "stub.googleSignIn.email";
    private static final String PREFS = "stub_google_signin";
    /** CommonStatusCodes.INTERNAL_ERROR: what a result without account data gives. */
    private static final int INTERNAL_ERROR = 8;

    private static volatile Context appContext;
    private static Integer failNextStatusCode;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(appContext, options);
    }

    /** The account of the last successful sign-in, or null when none or after signOut. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = prefs(appContext);
        if (!prefs.getBoolean("signedIn", false)) return null;
        return localAccount(prefs.getString("idToken", null), prefs.getString("email", null));
    }

    /**
     * Turns the result intent of a sign-in into its account. The intent from
     * {@link GoogleSignInClient#getSignInIntent()} gives a successful task with the local account
     * (and records it as signed in); null or any other intent gives a failed task with
     * ApiException status 8 (internal error); a pending {@link #failNextSignIn} gives its failure.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Integer failCode;
        synchronized (GoogleSignIn.class) {
            failCode = failNextStatusCode;
            failNextStatusCode = null;
        }
        if (failCode != null) {
            return Tasks.forException(new ApiException(new Status(failCode)));
        }
        if (data == null || !data.getBooleanExtra(EXTRA_MARK, false)) {
            return Tasks.forException(new ApiException(new Status(INTERNAL_ERROR)));
        }
        String idToken = data.getStringExtra(EXTRA_ID_TOKEN);
        String email = data.getStringExtra(EXTRA_EMAIL);
        // The account is saved only if getClient or getLastSignedInAccount has already set
        // appContext. Otherwise the task still succeeds, but getLastSignedInAccount keeps
        // returning null. The SDK remembers every successful sign-in.
        Context context = appContext;
        if (context != null) {
            prefs(context).edit()
                    .putBoolean("signedIn", true)
                    .putString("idToken", idToken)
                    .putString("email", email)
                    .apply();
        }
        return Tasks.forResult(localAccount(idToken, email));
    }

    /**
     * TEST-ONLY hook (the app never calls it): the next {@link #getSignedInAccountFromIntent} call
     * fails with an ApiException of this status code (e.g. 12501 sign-in cancelled, 12500 sign-in
     * failed, 7 network error) and signs nobody in. Used once, then cleared.
     */
    public static synchronized void failNextSignIn(int statusCode) {
        failNextStatusCode = statusCode;
    }

    static Intent newSignInIntent(GoogleSignInOptions options) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_MARK, true);
        if (options.serverClientId != null) intent.putExtra(EXTRA_ID_TOKEN, LOCAL_ID_TOKEN);
        if (options.emailRequested) intent.putExtra(EXTRA_EMAIL, LOCAL_EMAIL);
        return intent;
    }

    static void clearAccount(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static GoogleSignInAccount localAccount(String idToken, String email) {
        return new GoogleSignInAccount(LOCAL_ID, idToken, LOCAL_NAME, email, Uri.parse(LOCAL_PHOTO));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
