// Stand-in for the Facebook Android SDK (core), which is not used here.
package com.facebook;

/** A login/authorization failure. The stand-in never raises it. */
public class FacebookAuthorizationException extends FacebookException {
    private static final long serialVersionUID = 1L;
    public FacebookAuthorizationException() {
        super();
    }

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
