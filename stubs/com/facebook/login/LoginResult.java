// Stand-in for the Facebook Android SDK (login), which is not used here.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/** A successful login: the new token and the permissions granted / declined with it. */
public class LoginResult {
    private final AccessToken accessToken;
    private final Set<String> recentlyGrantedPermissions;
    private final Set<String> recentlyDeniedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions,
            Set<String> recentlyDeniedPermissions) {
        this.accessToken = accessToken;
        this.recentlyGrantedPermissions = recentlyGrantedPermissions;
        this.recentlyDeniedPermissions = recentlyDeniedPermissions;
    }

    /**
     * This stub only has a getter for the token. The SDK's LoginResult also returns the granted
     * and declined permission sets.
     */
    public AccessToken getAccessToken() {
        return accessToken;
    }
}
