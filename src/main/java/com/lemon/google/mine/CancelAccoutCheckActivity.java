/*
 * Second step of account cancellation: shows whether the user still holds assets and lets them
 * continue. showAssetsState reads the cached user from LoginManager. Next opens
 * CancelAccoutTipActivity, and when assets remain the status icon opens MoneyDetailActivity;
 * either way this screen closes.
 */
package com.lemon.google.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ScreenUtil;
import app.util.SessionState;
import app.util.StatusBarUtils;

import com.lemon.google.R;
import com.lemon.google.bean.UserBean;
import com.lemon.google.login.LoginManager;
import com.solmetec.library.base.activity.BaseToolBarActivity;

/**
 * 账号注销
 */

public class CancelAccoutCheckActivity extends BaseToolBarActivity implements View.OnClickListener {

    private TextView nextButton;
    private RelativeLayout goodsStateLayout;
    /**
     * Gets a click listener only from showAssetsState, and only when assets remain.
     */
    private ImageView assetsStateIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initWindow();
        StatusBarUtils.applyStatusBarMode(this,StatusBarUtils.setStatusBarDarkMode(this));
        setNavigationIcon(R.mipmap.ic_navbar_return);
        setTitle("账号注销");
        setDividerVisible(false);
        setContentView(R.layout.activity_cancel_accout_check);
        // initViews must follow setContentView and precede showAssetsState, which uses the
        // views it finds.
        initViews();
        setRootPadding(0, ScreenUtil.getStatusBarHeight(this),0,0);
        showAssetsState();

    }


    /**
     * Styles the row only when a session exists and LoginManager already holds a user; otherwise
     * the layout keeps its XML look and the icon gets no listener. A bean count above zero, such
     * as 3, gives the first style and makes the icon clickable; zero or below gives the second
     * style.
     */
    private void showAssetsState() {
        UserBean userBean = LoginManager.getInstance().getUserBean();

        if (SessionState.isLoggedIn() && userBean != null) {
            if (userBean.getBean() > 0) {
                goodsStateLayout.setBackgroundResource(R.drawable.bg_e800ff_ffffff_4);
                assetsStateIcon.setImageResource(R.mipmap.pic_zhzx_wtgimg);
                assetsStateIcon.setOnClickListener(this);
            } else {
                goodsStateLayout.setBackgroundResource(R.drawable.bg_43d344_ffffff_4);
                assetsStateIcon.setImageResource(R.mipmap.ic_sz_choose_on);
            }
        }
    }



    private void initViews() {
        nextButton = findViewById(R.id.tv_next);
        assetsStateIcon = findViewById(R.id.iv_assets_state);
        goodsStateLayout = findViewById(R.id.rl_goods_state);
        nextButton.setOnClickListener(this);
        // goodsStateLayout has no case in onClick, so its taps leave intent null and nothing
        // happens.
        goodsStateLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_next:
                intent = new Intent(CancelAccoutCheckActivity.this, CancelAccoutTipActivity.class);
                break;
            case R.id.iv_assets_state:
                intent = new Intent(CancelAccoutCheckActivity.this, MoneyDetailActivity.class);
                break;
        }
        // Each navigation also finishes this screen, so Back from the next page skips it.
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }



}
