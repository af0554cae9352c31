package app.util;

import android.view.View;

public class ClickThrottle {


    /**
     * Disables clicks for 1000 ms. Repeated calls do not extend this, because the earliest pending
     * runnable re-enables the view.
     */
    public static void throttleClick(View view) {
        if (view != null) {
            View target=view;
            synchronized (target) {
                target.setClickable(false);
                target.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.setClickable(true);
                        }
                    }
                }, 1000);
            }
        }
    }
}
