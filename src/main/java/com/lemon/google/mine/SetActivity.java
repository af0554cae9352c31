/*
 * Settings screen offering clear cache, about, account, logout and a lock switch. onCreate sets
 * the layout, binds the views and then wires the options, in that order because setupOptions reads
 * fields that bindViews fills. The lock switch reads and writes the "lock" key in SpStore.
 * EventBus code 106 makes the logout row visible while the screen is open.
 */
package com.lemon.google.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import app.util.DialogHelper;
import app.util.ScreenUtil;
import app.util.ImageLoader;
import app.util.SessionState;
import app.util.SpStore;
import app.util.StatusBarUtils;

import com.lemon.google.R;
import com.lemon.google.login.LoginActivity;
import com.lemon.google.login.LoginManager;
import com.solmetec.library.base.activity.BaseToolBarActivity;
import com.solmetec.library.base.bean.EventBusMsgBean;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SetActivity extends BaseToolBarActivity implements View.OnClickListener {

    private TextView logoutView;
    private Switch lockSwitch;
    /**
     * Limits the disk clear to once per activity instance, while the toast still shows on every
     * tap.
     */
    private boolean cacheCleared;

    private void clearCache() {
        if (!cacheCleared) {
            cacheCleared = true;
            ImageLoader.clearDiskCache(this);
        }
        DialogHelper.showToast(this,
                R.string.mkz_cache_cleared, false);
    }

    private void setupOptions() {
        // The logout row is shown only when signed in at creation time; after that only event 106
        // changes it.
        logoutView.setVisibility(SessionState.isLoggedIn() ? View.VISIBLE : View.GONE);
        logoutView.setOnClickListener(this);
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.e("@@", "state:" + isChecked);
                // Every toggle is stored immediately, with no confirm step.
                SpStore.putSpValue("lock", isChecked);
            }
        });
        // The lock defaults to on when nothing is stored. The listener is attached first, so if
        // the stored value differs from the layout's state, setChecked fires it and writes the
        // same value back.
        boolean isLock = SpStore.getSpValue("lock", true);
        lockSwitch.setChecked(isLock);
    }

    private void bindViews() {
        findViewById(R.id.rl_clean).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_account).setOnClickListener(this);
        TextView cacheTV = findViewById(R.id.tv_cache);
        logoutView = findViewById(R.id.tv_out);
        lockSwitch = findViewById(R.id.sw_lock);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_account:
                // The account row opens account cancellation when signed in, and login otherwise.
                if (SessionState.isLoggedIn()) {
                    intent = new Intent(this, CancelAccoutActivity.class);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.rl_about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clean:
                clearCache();
                break;
            case R.id.tv_out:
                // The screen closes right after logout, so the logout row never needs hiding here.
                LoginManager.getInstance().logout();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initWindow();
        StatusBarUtils.applyStatusBarMode(SetActivity.this, StatusBarUtils.setStatusBarDarkMode(SetActivity.this));
        setNavigationIcon(R.mipmap.ic_navbar_return);
        setTitle("设置");
        setDividerVisible(false);
        setRootPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        bindViews();
        setupOptions();
    }


    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventBusMsgBean msg) {
        // Only code 106 matters here; any other code is ignored.
        if (msg != null && msg.getCode() == 106) {
            logoutView.setVisibility(View.VISIBLE);
        }
    }
}
