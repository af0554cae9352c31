/*
 * Temporarily blocks repeat taps on a view by making it unclickable, then restores clickability
 * one second later through the view's own message queue.
 */
package app.util;

import android.view.View;

public class ClickThrottle {


    public static void throttleClick(View view) {
        if (view != null) {
            synchronized (view) {
                view.setClickable(false);
                // The Runnable runs on the view's UI thread after 1000 ms, so calling this again
                // within that window only schedules another re-enable.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.setClickable(true);
                        }
                    }
                }, 1000);
            }
        }
    }
}
