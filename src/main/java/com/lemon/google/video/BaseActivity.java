/*
 * Ties a VideoView's pause, resume and release to the lifecycle of the activity that hosts it.
 */
package com.lemon.google.video;

import android.os.Bundle;

import com.solmetec.library.base.activity.BaseRxActivity;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Base of the player screens. The subclass gives its layout and sets up its views in initView,
 * which runs right after the layout is set; it creates the player there. The player follows the
 * screen: paused with it, resumed with it, released when it is destroyed.
 */
public abstract class BaseActivity<P extends VideoView> extends BaseRxActivity {
    /**
     * Set by the subclass, normally in initView; while it is null the lifecycle hooks skip the
     * player.
     */
    protected P player;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so that view lookups made there find its views.
        setContentView(getLayoutId());
        initView();
    }

    protected void initView() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A screen without a player still pauses, resumes and is destroyed normally.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }
}
