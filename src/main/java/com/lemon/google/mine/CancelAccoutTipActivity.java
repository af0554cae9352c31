/*
 * Final step of account cancellation: asks the user to confirm, then requests account deletion
 * from the server. The Sure button opens a non-cancelable dialog whose confirm button calls
 * destroyAccount. A successful response logs out through LoginManager and closes the screen, and a
 * failed one shows the server's message. The page's Cancel button just closes it.
 */
package com.lemon.google.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.net.ResponseSubscriber;
import app.util.DialogHelper;
import app.util.ScreenUtil;
import app.util.StatusBarUtils;

import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.login.LoginManager;
import com.solmetec.library.base.activity.BaseToolBarActivity;
import com.solmetec.library.base.bean.BaseConvertResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账号注销
 */

public class CancelAccoutTipActivity extends BaseToolBarActivity implements View.OnClickListener {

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
        setContentView(R.layout.activity_cancel_accout_tip);
        setRootPadding(0, ScreenUtil.getStatusBarHeight(this),0,0);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_sure:
                // showConfirmDialog only shows the confirmation dialog; the cancellation request
                // runs only from its confirm button.
                showConfirmDialog();
                break;
        }

    }

    /**
     * The subscription is bound to this activity's lifecycle through bindToLifecycle and observed
     * on the main thread, where the toast and finish run. Errors only go through the base
     * subscriber and a log line, and the screen stays open.
     */
    public void destroyAccount() {
        ApiClient.getApi()
                .destroyUser()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<BaseConvertResult>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        Log.e("@@", "message:" + t.getMessage());
                    }

                    @Override
                    protected void onSuccess(BaseConvertResult data) {
                        if (data.isSuccess()) {
                            // logout clears userBean and the session fields and posts event 105
                            // before this screen finishes.
                            LoginManager.getInstance().logout();
                            finish();
                        } else {
                            DialogHelper.showToast(CancelAccoutTipActivity.this, data.getMessage(), false);
                        }

                    }

                });

    }

    /**
     * Builds the confirmation dialog; its confirm button calls destroyAccount and then dismisses.
     */
    public void showConfirmDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent; the dialog becomes its container through setContentView
        // below.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_accout_sure, null);
        TextView sureButton = dialogView.findViewById(R.id.tv_sure);
        TextView cancelButton = dialogView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyAccount();
                // destroyAccount returns before the request finishes, so the dialog closes at
                // once, and the result shows only as a toast or as this screen closing.
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.mkz_bg_transparent);
        }
        // With cancel disabled, Back and outside taps cannot close the dialog; only its two
        // buttons can.
        dialog.setCancelable(false);
        // Skips showing the dialog when the activity is already finishing, since it cannot attach
        // to a window that is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }
}
