package com.solmetec.library.base.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.lib.core.listener.SimpleListener;
import app.util.DebugLog;
import app.util.ScreenUtil;
import app.util.SharedPrefs;

import com.solmetec.library.base.BaseApplication;

import h.m.o;
import h.m.p;

public abstract class BaseRxActivity extends AppCompatActivity {

    protected boolean fullScreen = false;
    protected boolean translucentStatusBar = false;

    /**
     * Stays null unless a subclass assigns it. Until then, setMaskAlpha does nothing.
     */
    ImageView maskView;

    public BaseRxActivity() {
        // brightness setting URIs are looked up, the results are not kept
        Settings.System.getUriFor("screen_brightness_mode");
        Settings.System.getUriFor("screen_brightness");
        Settings.System.getUriFor("screen_auto_brightness_adj");
        new SimpleListener() {};
    }

    public void setMaskAlpha(int alpha) {
        if (maskView != null) {
            // Mask alpha is 100 minus the brightness, on the 0..255 scale. Brightness 100 gives 0
            // (no dimming), 60 gives 40, and 0 gives 100 (about 39% black).
            int color = Color.argb(100 - alpha, 0, 0, 0);
            maskView.setBackgroundColor(color);
        }
    }

    protected final h.s.a_2<c.e.a.f.a_2> lifecycleSubject = h.s.a_2.h();

    public h.c_2<c.e.a.f.a_2> lifecycle() {
        return lifecycleSubject.a();
    }


    public final <T> h.c_2.c_3<T, T> bindUntilEvent(c.e.a.f.a_2 event) {
        return c.e.a.c_2.a(lifecycleSubject, event);
    }

    public <T> h.c_2.c_3<T, T> bindToLifecycle() {
        return new h.c_2.c_3<T, T>() {
            @Override
            public h.c_2<T> a(h.c_2<T> source) {
                final h.c_2<c.e.a.f.a_2> shared = lifecycle().d();
                return source.a(h.k.b.a_2.a())
                        .a(shared, new p<T, c.e.a.f.a_2, Pair<T, c.e.a.f.a_2>>() {
                            @Override
                            public Pair<T, c.e.a.f.a_2> a(T item, c.e.a.f.a_2 event) {
                                return new Pair<>(item, event);
                            }
                        })
                        .a(new o<Pair<T, c.e.a.f.a_2>, h.c_2<c.e.a.f.a_2>>() {
                            @Override
                            public h.c_2<c.e.a.f.a_2> a(Pair<T, c.e.a.f.a_2> pair) {
                                // Relies on the declaration order of the lifecycle event
                                // constants. An event from START up to, but not including, STOP
                                // counts as started.
                                if (pair.second.compareTo(c.e.a.f.a_2.START) >= 0 && pair.second.compareTo(c.e.a.f.a_2.STOP) < 0) {
                                    return h.c_2.c(c.e.a.f.a_2.START);
                                }
                                // Outside the started range, the returned stream is built from the
                                // shared lifecycle events filtered to START.
                                return shared.b(new o<c.e.a.f.a_2, Boolean>() {
                                    @Override
                                    public Boolean a(c.e.a.f.a_2 event) {
                                        return event == c.e.a.f.a_2.START;
                                    }
                                }).a(1);
                            }
                        })
                        .c(new o<Pair<T, c.e.a.f.a_2>, T>() {
                            @Override
                            public T a(Pair<T, c.e.a.f.a_2> pair) {
                                return pair.first;
                            }
                        })
                        .a(BaseRxActivity.this.<T>bindUntilEvent(c.e.a.f.a_2.DESTROY));
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // START is sent after super.onStart(). PAUSE, STOP and DESTROY are sent before their super
        // calls, so handlers run while the activity is still in its earlier state.
        lifecycleSubject.b(c.e.a.f.a_2.START);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.b(c.e.a.f.a_2.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        DebugLog.logDebugTagged("DataOpt", this.getClass().getName() + "onStop");
        lifecycleSubject.b(c.e.a.f.a_2.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.b(c.e.a.f.a_2.DESTROY);
        super.onDestroy();
    }

    protected void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void initWindow() {
        Window window = getWindow();
        if (fullScreen) {
            // requestFeature must run before any content is set, or Android throws. Call
            // initWindow before setContentView.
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
                window.setStatusBarColor(0);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(layoutFlags);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            }
            // Every non-fullscreen path lays content out under the status bar, so layouts must
            // leave room, e.g. with setStatusBarHeight.
            translucentStatusBar = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0x00000000);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lockPortrait();
        lifecycleSubject.b(c.e.a.f.a_2.CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logDebugTagged("DataOpt", this.getClass().getName() + "onResume");
        lifecycleSubject.b(c.e.a.f.a_2.RESUME);
        applyBrightness();
    }

    @Override
    public void onBackPressed() {
        try {
            // An IllegalStateException from the back press, e.g. a fragment transaction after
            // state is saved, is swallowed and the press is ignored.
            super.onBackPressed();
        } catch (IllegalStateException e) {}
    }

    public void applyBrightness() {
        // The default of 100 means no dimming when no value has been stored.
        int brightness = SharedPrefs.getDefaultPrefs(BaseApplication.getInstance()).getInt("key_bright_setting_revision_new", 100);
        setMaskAlpha(brightness);
    }

    public void setStatusBarHeight(View view) {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        // Uses LinearLayout params, so the view's parent must be a LinearLayout.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
    }

}
