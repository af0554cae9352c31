/*
 * Control overlay for a video player that shows a play button when playback is paused or finished,
 * a loading layout, an error layout and a percent seek bar. attach stores the player's
 * ControlWrapper, and play-state callbacks then update these views and start or stop progress
 * updates. onTouchEvent detects taps by hand and passes them to a listener that replays after
 * completion or toggles play otherwise. setProgress moves the bar and keeps the duration used to
 * seek when the bar is released. Player errors post event 102 on EventBus up to maxReTry times,
 * then show the error layout.
 */
package com.lemon.google.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lemon.google.R;
import com.solmetec.library.base.bean.EventBusMsgBean;

import org.greenrobot.eventbus.EventBus;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.BaseVideoView;

public class TikTokView extends FrameLayout implements IControlComponent {

    /**
     * Public field set by attach. attach must run before the first tap, seek or state callback,
     * because those call the wrapper directly.
     */
    public ControlWrapper controlWrapper;
    private boolean completed;
    /**
     * Last seek bar value, treated as a percent of duration when the bar is released.
     */
    private int progress;
    /**
     * Stays 0 until setProgress reports a nonzero duration, so an earlier seek goes to position 0.
     */
    private int duration = 0;
    /**
     * reTryTime counts error events posted since the last STATE_PLAYING or showLoading, and is
     * compared against maxReTry.
     */
    private int maxReTry = 3;
    private int reTryTime = 0;
    /**
     * Platform tap tolerance in pixels; movement below it on both axes still counts as a tap.
     */
    private final int touchSlop;
    private int downX;
    private int downY;
    private final ImageView playBtn;
    private SeekBar mSbRecom;
    private RelativeLayout mRlLoad;
    private RelativeLayout mRlLowerLayout;


    /**
     * The three constructors repeat the same inflation and listener setup, so a change here must
     * also be made in the other two.
     */
    public TikTokView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_controller, this, true);
        playBtn = findViewById(R.id.play_btn);
        mSbRecom = findViewById(R.id.sb_recom);
        ImageView im_coll = findViewById(R.id.im_coll);
        TextView tv_coll = findViewById(R.id.tv_coll);
        mRlLoad = findViewById(R.id.rl_load);
        mRlLowerLayout = findViewById(R.id.rl_lower);

        setOnClickListener(new OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                // completed is set on completion and cleared on STATE_PLAYING, so then a tap
                // replays from the start instead of calling togglePlay().
                if (completed) {
                    controlWrapper.replay(true);
                } else {
                    controlWrapper.togglePlay();
                }
            }
        });

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mSbRecom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires when setProgress moves the bar in code, so the field follows playback
                // as well as drags.
                TikTokView.this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // With duration 90000 and progress 40, this seeks to 90000 * 40 / 100 = 36000. The
                // multiplication comes first so integer division keeps the fraction.
                controlWrapper.seekTo(duration * progress / 100);
            }
        });
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_controller, this, true);
        playBtn = findViewById(R.id.play_btn);
        mSbRecom = findViewById(R.id.sb_recom);
        ImageView im_coll = findViewById(R.id.im_coll);
        TextView tv_coll = findViewById(R.id.tv_coll);
        mRlLoad = findViewById(R.id.rl_load);
        mRlLowerLayout = findViewById(R.id.rl_lower);

        setOnClickListener(new OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                if (completed) {
                    controlWrapper.replay(true);
                } else {
                    controlWrapper.togglePlay();
                }
            }
        });

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mSbRecom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TikTokView.this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controlWrapper.seekTo(duration * progress / 100);
            }
        });
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_controller, this, true);
        playBtn = findViewById(R.id.play_btn);
        mSbRecom = findViewById(R.id.sb_recom);
        ImageView im_coll = findViewById(R.id.im_coll);
        TextView tv_coll = findViewById(R.id.tv_coll);
        mRlLoad = findViewById(R.id.rl_load);
        mRlLowerLayout = findViewById(R.id.rl_lower);

        setOnClickListener(new OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                if (completed) {
                    controlWrapper.replay(true);
                } else {
                    controlWrapper.togglePlay();
                }
            }
        });

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mSbRecom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TikTokView.this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controlWrapper.seekTo(duration * progress / 100);
            }
        });
    }

    /**
     * Resets the retry budget for a new load and swaps the error layout for the loading one. Only
     * STATE_PLAYING hides the loading layout again.
     */
    public void showLoading() {
        reTryTime = 0;
        mRlLowerLayout.setVisibility(GONE);
        mRlLoad.setVisibility(VISIBLE);
    }


    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * This component takes no action on visibility, player-state or lock changes.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case BaseVideoView.STATE_PLAYING:
                mRlLowerLayout.setVisibility(GONE);
                mRlLoad.setVisibility(GONE);
                reTryTime = 0;
                completed = false;
                // Starts the wrapper's periodic progress updates that drive setProgress.
                controlWrapper.startProgress();
                playBtn.setVisibility(View.GONE);
                break;
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                // Playback ended, so the next tap replays; then falls through to show the
                // play button.
                completed = true;
                // falls through
            case BaseVideoView.STATE_PAUSED:
                playBtn.setVisibility(View.VISIBLE);
                break;
            // Buffering pauses those updates until STATE_BUFFERED restarts them.
            case BaseVideoView.STATE_BUFFERING:
                controlWrapper.stopProgress();
                break;
            case BaseVideoView.STATE_BUFFERED:
                controlWrapper.startProgress();
                break;
            case BaseVideoView.STATE_ERROR:
                // retry a few times before showing the error layout
                if (reTryTime < maxReTry) {
                    EventBus.getDefault().post(new EventBusMsgBean(102));
                    reTryTime++;
                }else {
                    mRlLowerLayout.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

        // Integer percent of position over duration. For example, duration 20000 and position
        // 15000 give (1500000 + 840) / 20000 = 75. The duration is stored for later seeks.
        if (mSbRecom != null && duration != 0) {
            if (this.duration != duration) {
                this.duration = duration;
            }
            mSbRecom.setProgress((position * 100 + 840) / duration);
        } else if (duration == 0 || position == 0) {
            // With a zero duration the bar is set to 0 rather than dividing by zero.
            mSbRecom.setProgress(0);
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // Consuming ACTION_DOWN is what lets this view receive the matching ACTION_UP.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // A tap needs less than touchSlop of movement on both axes. With touchSlop 24,
                // moving 8 px right and 3 px down clicks, while a 40 px vertical drag does not.
                if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop)
                    performClick();
                // falls through
            }
            default: {
                // ACTION_UP and all other actions return false, reporting them as not consumed.
                return false;
            }
        }
    }
}
