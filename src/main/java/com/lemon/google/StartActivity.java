/*
 * Shows the start screen for about two seconds, then opens MainActivity and finishes; the seconds
 * left are kept in the root view's tag.
 */
package com.lemon.google;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.solmetec.library.base.activity.BaseRxActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

public class StartActivity extends BaseRxActivity {
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        rootView = findViewById(R.id.root_start);
        // Starting at 2, the first tick, after one second, stores 1, and the second tick reaches
        // 0, which starts MainActivity and finishes this activity.
        rootView.setTag(2);
        // Ticks stop when the activity is destroyed and are delivered on the main thread, where
        // the view tag is read; an error ends the countdown with no navigation.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Integer tag = (Integer) rootView.getTag();
                        tag -= 1;
                        if (tag == 0) {
                            startActivity(new Intent(StartActivity.this, MainActivity.class));
                            finish();
                        } else {
                            rootView.setTag(tag);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

}
