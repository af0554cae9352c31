// Stand-in for the Facebook Android SDK (core), which is not used here.
package com.facebook;

/** A Facebook SDK error. */
public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }
}
