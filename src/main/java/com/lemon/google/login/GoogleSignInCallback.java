/*
 * Receives a Google account, possibly null, plus the sign-in client to act on.
 */
package com.lemon.google.login;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public interface GoogleSignInCallback {
    void onSignInResult(GoogleSignInAccount account, GoogleSignInClient signInClient);
}
