// Stand-in for the Facebook Android SDK (applinks), which is not used here.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/** Deferred app links. There never is one here. */
public class AppLinkData {

    public interface CompletionHandler {
        /** Called with null when there is no deferred app link. */
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private AppLinkData() {}

    /** Answers "no deferred link": the handler gets null, posted to the main looper. */
    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler completionHandler) {
        if (completionHandler == null) throw new IllegalArgumentException("completionHandler");
        // The handler runs on the main thread here; the SDK calls it from its background executor.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completionHandler.onDeferredAppLinkDataFetched(null);
            }
        });
    }

    /** Never reached: no instance is ever handed out. */
    public Uri getTargetUri() {
        return null;
    }
}
