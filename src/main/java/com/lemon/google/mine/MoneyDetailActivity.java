/*
 * Shows the cached L-bean balance of the logged-in user on a toolbar screen whose tv_next button
 * closes it. Nothing is fetched; the value is read from LoginManager once, in onCreate.
 */
package com.lemon.google.mine;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.SessionState;
import app.util.ScreenUtil;
import app.util.StatusBarUtils;

import com.lemon.google.R;
import com.lemon.google.bean.UserBean;
import com.lemon.google.login.LoginManager;
import com.solmetec.library.base.activity.BaseToolBarActivity;

/**
 * 账户资金详情
 *
 */

public class MoneyDetailActivity extends BaseToolBarActivity implements View.OnClickListener {
    private TextView moneyNumberTv;

    /**
     * When no one is logged in or no user is cached, the text keeps whatever the layout set.
     */
    private void showBalance() {
        UserBean userBean = LoginManager.getInstance().getUserBean();
        if (SessionState.isLoggedIn() && userBean != null) {
            moneyNumberTv.setText("L豆：" + userBean.getBean());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                finish();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        findViewById(R.id.tv_next).setOnClickListener(this);
        moneyNumberTv = findViewById(R.id.tv_money);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and pans the window rather than resizing it if the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initWindow();
        StatusBarUtils.applyStatusBarMode(this, StatusBarUtils.setStatusBarDarkMode(this));
        setNavigationIcon(R.mipmap.ic_navbar_return);
        setTitle("账户资金详情");
        setDividerVisible(false);
        setContentView(R.layout.activity_money_detail);
        // initViews must follow setContentView because the views it finds come from that layout,
        // and showBalance needs moneyNumberTv from it.
        initViews();
        setRootPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        showBalance();
    }
}
