// Stand-in for the Google Sign-In SDK (play-services-auth), which is not used here.
package com.google.android.gms.auth.api.signin;

/** What a sign-in asks for. Only the id-token and email requests change the stand-in's account. */
public class GoogleSignInOptions {
    /** Basic sign-in: user id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean emailRequested;

    private GoogleSignInOptions(String serverClientId, boolean emailRequested) {
        this.serverClientId = serverClientId;
        this.emailRequested = emailRequested;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean emailRequested;

        public Builder(GoogleSignInOptions options) {
            this.serverClientId = options.serverClientId;
            this.emailRequested = options.emailRequested;
        }

        /** The signed-in account will carry an id token. */
        public Builder requestIdToken(String serverClientId) {
            // This stub accepts any value, null or empty included, and a null value leaves the
            // account without a token. The SDK rejects an empty client id and a second, different
            // one.
            this.serverClientId = serverClientId;
            return this;
        }

        /** The signed-in account will carry an email address. */
        public Builder requestEmail() {
            this.emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, emailRequested);
        }
    }
}
