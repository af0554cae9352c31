/*
 * Base activity that publishes its lifecycle as an RxJava event stream and prepares its window and
 * brightness mask. Each lifecycle callback pushes the matching ActivityEvent into one
 * BehaviorSubject. bindUntilEvent and bindToLifecycle use that stream to end subscriptions at
 * DESTROY and to hold items while the activity is not started. onCreate locks the screen to
 * portrait and emits CREATE, and onResume reapplies the stored brightness to maskView. Subclasses
 * that want a full-screen window call applyFullScreen and then initWindow.
 */
package com.solmetec.library.base.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.DebugLog;
import app.util.ScreenUtil;
import app.util.SharedPrefs;

import com.solmetec.library.base.BaseApplication;

import rx.functions.Func1;
import rx.functions.Func2;

public abstract class BaseRxActivity extends AppCompatActivity {

    protected boolean fullScreen = false;
    protected boolean translucentStatusBar = false;

    /**
     * Dimming overlay; setMaskAlpha, and so applyBrightness, do nothing while it is null.
     */
    ImageView maskView;

    /**
     * alpha is a brightness percentage, and the overlay's alpha is 100 - alpha on the 0..255
     * scale. So 100 gives a transparent mask and 0 gives black at alpha 100, about 39% opaque.
     */
    public void setMaskAlpha(int alpha) {
        if (maskView != null) {
            int color = Color.argb(100 - alpha, 0, 0, 0);
            maskView.setBackgroundColor(color);
        }
    }

    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so withLatestFrom in
     * bindToLifecycle sees the current state at once after CREATE. Items that arrive before any
     * event has been emitted are dropped.
     */
    protected final rx.subjects.BehaviorSubject<com.trello.rxlifecycle.android.ActivityEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

    public rx.Observable<com.trello.rxlifecycle.android.ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }


    /**
     * The source is cut off as soon as the given event is pushed into lifecycleSubject.
     */
    public final <T> rx.Observable.Transformer<T, T> bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent event) {
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Moves items to the main thread and pairs each with the latest lifecycle event. Items seen
     * while the activity is started pass at once, others wait for the next START, and the stream
     * ends at DESTROY.
     */
    public <T> rx.Observable.Transformer<T, T> bindToLifecycle() {
        return new rx.Observable.Transformer<T, T>() {
            @Override
            public rx.Observable<T> call(rx.Observable<T> source) {
                // Shared so that withLatestFrom and every delay trigger reuse one subscription to
                // the lifecycle stream.
                final rx.Observable<com.trello.rxlifecycle.android.ActivityEvent> shared = lifecycle().share();
                return source.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .withLatestFrom(shared, new Func2<T, com.trello.rxlifecycle.android.ActivityEvent, Pair<T, com.trello.rxlifecycle.android.ActivityEvent>>() {
                            @Override
                            public Pair<T, com.trello.rxlifecycle.android.ActivityEvent> call(T item, com.trello.rxlifecycle.android.ActivityEvent event) {
                                return new Pair<>(item, event);
                            }
                        })
                        .delay(new Func1<Pair<T, com.trello.rxlifecycle.android.ActivityEvent>, rx.Observable<com.trello.rxlifecycle.android.ActivityEvent>>() {
                            @Override
                            public rx.Observable<com.trello.rxlifecycle.android.ActivityEvent> call(Pair<T, com.trello.rxlifecycle.android.ActivityEvent> pair) {
                                // With RxLifecycle's enum order (CREATE, START, RESUME, PAUSE,
                                // STOP, DESTROY), only START, RESUME and PAUSE count as started.
                                // An item paired with one of these is delayed by a stream that
                                // emits immediately.
                                if (pair.second.compareTo(com.trello.rxlifecycle.android.ActivityEvent.START) >= 0 && pair.second.compareTo(com.trello.rxlifecycle.android.ActivityEvent.STOP) < 0) {
                                    return rx.Observable.just(com.trello.rxlifecycle.android.ActivityEvent.START);
                                }
                                // For an item paired with CREATE or STOP, the delay lasts until
                                // the next START; take(1) ends that trigger after the first START.
                                return shared.filter(new Func1<com.trello.rxlifecycle.android.ActivityEvent, Boolean>() {
                                    @Override
                                    public Boolean call(com.trello.rxlifecycle.android.ActivityEvent event) {
                                        return event == com.trello.rxlifecycle.android.ActivityEvent.START;
                                    }
                                }).take(1);
                            }
                        })
                        .map(new Func1<Pair<T, com.trello.rxlifecycle.android.ActivityEvent>, T>() {
                            @Override
                            public T call(Pair<T, com.trello.rxlifecycle.android.ActivityEvent> pair) {
                                return pair.first;
                            }
                        })
                        .compose(BaseRxActivity.this.<T>bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY));
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.START);
    }

    @Override
    protected void onPause() {
        // PAUSE, STOP and DESTROY are emitted before the super call, so bound subscriptions end
        // while the activity is still intact. CREATE, START and RESUME are emitted after their
        // super calls.
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        DebugLog.logDebugTagged("DataOpt", this.getClass().getName() + "onStop");
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.DESTROY);
        super.onDestroy();
    }

    protected void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Window step before initWindow: asks for a full-screen window (no title, no status bar,
     * screen kept on). Call it, then initWindow, before super.onCreate.
     */
    protected void applyFullScreen() {
        fullScreen = true;
    }

    /**
     * The full-screen branch uses requestFeature, which must come before content is set. The other
     * branch lays content out behind a transparent status bar and marks translucentStatusBar. On M
     * and above it also asks for dark status-bar icons.
     */
    protected void initWindow() {
        Window window = getWindow();
        if (fullScreen) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | layoutFlags);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(layoutFlags);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            }
            translucentStatusBar = true;
            // setStatusBarColor exists only from Lollipop, so older devices keep their default
            // status-bar color here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every subclass is forced to portrait after the base onCreate.
        lockPortrait();
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logDebugTagged("DataOpt", this.getClass().getName() + "onResume");
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.RESUME);
        applyBrightness();
    }

    @Override
    public void onBackPressed() {
        // Any IllegalStateException from the default back handling is swallowed, so the press is
        // ignored rather than crashing the activity.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {}
    }

    public void applyBrightness() {
        // When the setting is absent, the default of 100 leaves the mask fully transparent.
        int brightness = SharedPrefs.getDefaultPrefs(BaseApplication.getInstance()).getInt("key_bright_setting_revision_new", 100);
        setMaskAlpha(brightness);
    }

    /**
     * The view gets LinearLayout params, so its parent must be a LinearLayout; other parent types
     * expect their own params class.
     */
    public void setStatusBarHeight(View view) {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
    }

}
