/*
 * Opens a link through UriRouter.openUrl, discarding any ActivityNotFoundException so a missing
 * handler does not crash.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;

public final class LinkOpener {

    public static void openLink(Activity activity, String url) {
        try {
            UriRouter.openUrl(url);
        } catch (ActivityNotFoundException ignore) {
        }
    }
}
