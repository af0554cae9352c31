/*
 * First step of account cancellation: the user must tick the agreement box before Next opens
 * CancelAccoutCheckActivity. The cancellation agreement link opens its web page, and Next with the
 * box unticked only shows a toast.
 */
package com.lemon.google.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import app.util.DialogHelper;
import app.util.ScreenUtil;
import app.util.StatusBarUtils;
import app.util.UriRouter;

import com.lemon.google.R;
import com.solmetec.library.base.activity.BaseToolBarActivity;

/**
 * 账户注销
 */

public class CancelAccoutActivity extends BaseToolBarActivity implements View.OnClickListener {

    private CheckBox agreeCheckBox;
    private TextView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it for the keyboard, and keeps the keyboard hidden
        // when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initWindow();
        StatusBarUtils.applyStatusBarMode(this,StatusBarUtils.setStatusBarDarkMode(this));
        setNavigationIcon(R.mipmap.ic_navbar_return);
        setTitle("账号注销");
        setDividerVisible(false);
        // setContentView comes before initViews so its findViewById calls can see the layout.
        setContentView(R.layout.activity_cancel_accout);
        setRootPadding(0, ScreenUtil.getStatusBarHeight(this),0,0);
         initViews();

    }


    private void initViews() {
        agreeCheckBox = findViewById(R.id.cb_agree);
        nextButton = findViewById(R.id.tv_next);
        // The checkbox has no case in onClick, so a tap on it only toggles the checked state that
        // Next reads.
        agreeCheckBox.setOnClickListener(this);
        findViewById(R.id.tv_accout_agreement).setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_accout_agreement://注销协议
                UriRouter.openUrl("https://m.app-portal.example/#/agreement/cancellation");
                break;
            case R.id.tv_next://下一步
                // isChecked is read at tap time and is the only gate on moving forward.
                if (agreeCheckBox.isChecked()) {
                    startActivity(new Intent(CancelAccoutActivity.this, CancelAccoutCheckActivity.class));
                    // Closing this step removes it from the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                } else {
                    DialogHelper.showToast(CancelAccoutActivity.this, R.string.mkz_please_agree_service, false);
                }
                break;
        }
    }




}
