/*
 * Shows the About screen: a toolbar with a back icon and title, the app version label, and two
 * rows that open the service and privacy agreement pages.
 */
package com.lemon.google.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.ScreenUtil;
import app.util.StatusBarUtils;
import app.util.UriRouter;

import com.lemon.google.R;
import com.solmetec.library.base.DeviceInfo;
import com.solmetec.library.base.activity.BaseToolBarActivity;

/**
 * 关于我们
 */

public class AboutActivity extends BaseToolBarActivity implements View.OnClickListener {
    /**
     * Assigned in initViews and null before then.
     */
    private TextView versionLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initWindow();
        StatusBarUtils.applyStatusBarMode(this,StatusBarUtils.setStatusBarDarkMode(this));
        setNavigationIcon(R.mipmap.ic_navbar_return);
        setTitle("关于我们");
        setDividerVisible(false);
        // Top padding equals the status bar height, keeping the content out from under it.
        setRootPadding(0, ScreenUtil.getStatusBarHeight(this),0,0);
        // Must run before showVersion, which writes to versionLabel found here.
        initViews();
        showVersion();

    }


    private void showVersion() {
        // The label shows DeviceInfo.versionName with a "v" prefix.
        versionLabel.setText("v" + DeviceInfo.versionName);
    }


    /**
     * Registers this activity as the click listener for both agreement rows handled in onClick.
     */
    private void initViews() {
        versionLabel = findViewById(R.id.tv_code);
        findViewById(R.id.rl_service).setOnClickListener(this);
        findViewById(R.id.rl_privacy).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the two agreement rows use this listener; any other id falls through the switch
        // untouched.
        switch (v.getId()) {
            case R.id.rl_service://服务协议
                UriRouter.openUrl("https://m.app-portal.example/#/agreement/service");
                break;
            case R.id.rl_privacy://隐私协议
                UriRouter.openUrl("https://m.app-portal.example/#/agreement/privacy");
                break;
        }
    }



}
