// Stand-in for the Facebook Android SDK (core), which is not used here.
package com.facebook;

import android.content.Intent;

/**
 * Routes activity results to Facebook callbacks. In the stand-in no Facebook activity ever
 * returns a result (login answers directly, see com.facebook.login.LoginManager), so
 * onActivityResult always returns false.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
