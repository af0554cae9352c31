// Stand-in for the Facebook Android SDK (core), which is not used here.
package com.facebook;

/** Receives the outcome of a Facebook operation such as a login. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
