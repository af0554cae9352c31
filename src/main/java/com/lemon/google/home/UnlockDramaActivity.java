/*
 * Shows a purchase screen for one locked chapter, configured by query parameters of the opening
 * intent. onCreate reads those parameters, sets up the window, inflates the layout, and shows the
 * price and the user's current balance. Tapping the unlock button sends a buy order. On success it
 * refreshes the user info, posts event 101 carrying the page and index, and closes. The close
 * button simply finishes.
 */
package com.lemon.google.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.net.ResponseSubscriber;
import app.util.DialogHelper;
import app.util.StatusBarUtils;
import app.util.UriRouter;

import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.UserBean;
import com.lemon.google.bean.VideoCardBean;
import com.lemon.google.login.LoginManager;
import com.solmetec.library.base.activity.BaseRxActivity;
import com.solmetec.library.base.bean.BaseConvertResult;
import com.solmetec.library.base.bean.EventBusMsgBean;

import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class UnlockDramaActivity extends BaseRxActivity implements View.OnClickListener {

    /**
     * Filled by readIntentExtras. page and index are passed back unchanged in the success event.
     */
    public int price;
    public int chapterId;
    public int stageId;
    public int page;
    public int index;
    private TextView moneyText;
    private TextView lockMoneyText;
    private TextView lockNumberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readIntentExtras();
        applyFullScreen();
        initWindow();
        StatusBarUtils.applyStatusBarMode(this, StatusBarUtils.setStatusBarDarkMode(this));
        super.onCreate(savedInstanceState);
        // initViews needs the inflated layout, and refreshBalance needs moneyText from initViews,
        // so these calls must keep this order.
        setContentView(R.layout.activity_unlock_drama);
        initViews();
        refreshBalance();
    }

    private void refreshBalance() {
        UserBean userBean = LoginManager.getInstance().getUserBean();
        // Without a user bean the balance text keeps its layout value.
        if (userBean != null) {
            moneyText.setText(userBean.getBean() + "L豆");
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing parameters fall back to stage -1, chapter 1, price 0, index 0 and page 0.
            // With no intent at all, every field keeps Java's default of 0.
            stageId = UriRouter.getQueryParam(intent, "stage_id", Integer.valueOf(-1)).intValue();
            chapterId = UriRouter.getQueryParam(intent, "chapter_id", Integer.valueOf(1)).intValue();
            price = UriRouter.getQueryParam(intent, "price", Integer.valueOf(0)).intValue();
            index = UriRouter.getQueryParam(intent, "index", Integer.valueOf(0)).intValue();
            page = UriRouter.getQueryParam(intent, "page", Integer.valueOf(0)).intValue();
        }
    }

    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_lock).setOnClickListener(this);
        moneyText = (TextView) findViewById(R.id.tv_money);
        lockMoneyText = (TextView) findViewById(R.id.tv_lock_money);
        lockNumberText = (TextView) findViewById(R.id.tv_lock_number);
        lockNumberText.setText(price + "L豆");
        lockMoneyText.setText(price + "L豆");
    }

    private void unlockStage() {
        ApiClient.getApi().createBuyOrder(stageId, chapterId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<BaseConvertResult>() {
                    @Override
                    protected void onSuccess(BaseConvertResult result) {
                        // A successful order refreshes user info, posts code 101 with a
                        // VideoCardBean holding page and index, and closes. A failed order keeps
                        // the screen open and shows the server's message.
                        if (result.isSuccess()) {
                            LoginManager.getInstance().fetchUserInfo();
                            VideoCardBean cardBean = new VideoCardBean();
                            cardBean.setPage(UnlockDramaActivity.this.page);
                            cardBean.setIndex(UnlockDramaActivity.this.index);
                            EventBus.getDefault().post(new EventBusMsgBean(101, null, cardBean));
                            UnlockDramaActivity.this.finish();
                        } else {
                            DialogHelper.showToast(UnlockDramaActivity.this, result.getMessage(), false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("@@", "message:" + e.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_lock:
                unlockStage();
                break;
        }
    }
}
