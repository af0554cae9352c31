// Stand-in for the Facebook Android SDK (app events), which is not used here.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** App-event logging; every call does nothing. */
public class AppEventsLogger {
    private AppEventsLogger() {}

    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
    }
}
