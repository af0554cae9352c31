// Stand-in for the Google Sign-In SDK (play-services-auth), which is not used here.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Starts and ends sign-ins for one set of options. Obtain with {@link GoogleSignIn#getClient}. */
public class GoogleSignInClient {
    private final Context appContext;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context appContext, GoogleSignInOptions options) {
        this.appContext = appContext;
        this.options = options;
    }

    /**
     * An intent to start for a result. No activity handles it here: the result intent to hand to
     * {@link GoogleSignIn#getSignedInAccountFromIntent} is this same intent (it already carries
     * the local account).
     */
    public Intent getSignInIntent() {
        return GoogleSignIn.newSignInIntent(options);
    }

    /** Forgets the signed-in account; completes at once. */
    public Task<Void> signOut() {
        GoogleSignIn.clearAccount(appContext);
        return Tasks.forResult(null);
    }
}
