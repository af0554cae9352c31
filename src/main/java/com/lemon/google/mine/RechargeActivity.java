/*
 * Sells bean packs through Google Play billing and credits them to the signed-in user. loadGoods
 * fills a two-column grid of packs, and the selected index drives the pay button's price and the
 * product that is bought. A purchase moves through the PurchaseListener callbacks in order:
 * product query, billing flow, purchase update, consume, and then the local credit, the analytics
 * events and the server order. currentPurchase and selectedIndex are shared across those
 * callbacks. EventBus code 104 links the local credit to the balance text.
 */
package com.lemon.google.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.net.ResponseSubscriber;
import app.util.ListUtils;
import app.util.ScreenUtil;
import app.util.SessionState;
import app.util.StatusBarUtils;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.Purchase;
import com.facebook.appevents.AppEventsLogger;
import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.GoodBean;
import com.lemon.google.bean.GoogleOrderBean;
import com.lemon.google.bean.UserBean;
import com.lemon.google.billing.BillingDispatcher;
import com.lemon.google.billing.BillingHelper;
import com.lemon.google.billing.BillingListener;
import com.lemon.google.billing.BillingManager;
import com.lemon.google.login.LoginActivity;
import com.lemon.google.login.LoginManager;
import com.lemon.google.util.PriceFormatter;
import com.solmetec.library.base.activity.BaseRxActivity;
import com.solmetec.library.base.adapter.BaseRecyclerAdapter;
import com.solmetec.library.base.bean.EventBusMsgBean;
import com.solmetec.library.views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class RechargeActivity extends BaseRxActivity implements View.OnClickListener {

    private TextView balanceText;
    private RecyclerView recyclerView;
    private GoodsAdapter goodsAdapter;
    private BillingHelper billingHelper = new BillingHelper();
    private TextView payButton;
    /**
     * Stays -1 until goods load, and every purchase step skips its work while it is -1.
     */
    private int selectedIndex = -1;
    private List<GoodBean> goods;
    private PurchaseListener purchaseListener = new PurchaseListener();
    /**
     * Set in onPurchasesUpdated and read later by the consume-time reports and by
     * submitGoogleOrder.
     */
    private Purchase currentPurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and removed in onDestroy, so onMainEvent receives
        // events only while the activity is alive.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        applyFullScreen();
        initWindow();
        StatusBarUtils.applyStatusBarMode(RechargeActivity.this, StatusBarUtils.setStatusBarDarkMode(RechargeActivity.this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Must run before loadGoods, which attaches a listener to payButton, a view that initViews
        // looks up.
        initViews();
        loadGoods();
        BillingManager.getInstance().initialize(this);
    }

    private void loadGoods() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        payButton.setOnClickListener(this);
        // The channel id is fixed, so the same goods request is sent on every open.
        String channleId = "301";
        ApiClient.getApi().getGoods(channleId).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ResponseSubscriber<List<GoodBean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("@@", "message:" + e.getMessage());
            }

            @Override
            protected void onSuccess(List<GoodBean> goodBeans) {
                if (ListUtils.isNotEmpty(goodBeans)) {
                    // The first pack is preselected, so the pay button is usable as soon as goods
                    // arrive. An empty list leaves goods null and selectedIndex -1.
                    selectedIndex = 0;
                    goods = goodBeans;
                    goodsAdapter.setData(goodBeans);
                    goodsAdapter.setSelectedPosition(0);
                    payButton.setText("立即充值 $" + PriceFormatter.formatCents(goodBeans.get(0).getPrice()));
                }
            }
        });
        // The listener is attached right away, while the goods request is still in flight.
        BillingManager.getInstance().setListener(purchaseListener);
    }

    private void initViews() {
        payButton = (TextView) findViewById(R.id.tv_punch);
        balanceText = (TextView) findViewById(R.id.tv_my_money);
        // Runs before the grid is set up; it needs only balanceText, which is bound on the line
        // above.
        refreshBalance();
        recyclerView = (RecyclerView) findViewById(R.id.rv_recharge);
        recyclerView.setNestedScrollingEnabled(false);
        goodsAdapter = new GoodsAdapter(new ArrayList<>(), this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration
                (2, ScreenUtil.dpToPx(14.0F), false));
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<GoodBean>() {
            @Override
            public void onItemClick(GoodBean goodBean, int position) {
                // selectedIndex is what startPurchase reads; the adapter's position is used only
                // to draw highlighting, so both are kept equal.
                selectedIndex = position;
                goodsAdapter.setSelectedPosition(position);
                // A full refresh is used so the old and the new selected rows both redraw their
                // backgrounds.
                goodsAdapter.notifyDataSetChanged();
                payButton.setText("立即充值 $" + PriceFormatter.formatCents(goodBean.getPrice()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_punch:
                // A signed-out user is sent to login, and the purchase is not started.
                if (SessionState.isLoggedIn()) {
                    startPurchase();
                } else {
                    startActivity(new Intent(RechargeActivity.this, LoginActivity.class));
                }
                break;
            default:
                break;
        }

    }

    public class GoodsAdapter extends BaseRecyclerAdapter<GoodBean> {
        /**
         * -1 highlights no row; convert compares it with each bound position.
         */
        private int selectedPosition = -1;

        public GoodsAdapter(List<GoodBean> dataList, Context context) {
            super(dataList, context);
        }

        @Override
        protected void convert(BaseRecyclerAdapter.ViewHolder holder, GoodBean item, int i) {
            TextView numberTV = (TextView) holder.itemView.findViewById(R.id.tv_number);
            TextView priceTV = (TextView) holder.itemView.findViewById(R.id.tv_price);
            numberTV.setText(item.getAmount() + "");
            priceTV.setText("$" + PriceFormatter.formatCents(item.getPrice()));
            if (i == selectedPosition) {
                holder.itemView.setBackgroundDrawable(RechargeActivity.this.getResources().getDrawable(R.drawable.bg_stroke_f6f6f8_10));
            } else {
                holder.itemView.setBackgroundDrawable(RechargeActivity.this.getResources().getDrawable(R.drawable.bg_f6f6f8_10));
            }

        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_recharge_card;
        }
    }

    public void startPurchase() {

        // A tap before goods load does nothing.
        if (goods != null && goods.size() > 0 && selectedIndex != -1) {
            GoodBean selectedGoodBean = goods.get(selectedIndex);
            // The pack's name serves as the Play product id, queried as an in-app product; the
            // reply arrives at onSkuDetails.
            String selectedSkuId = selectedGoodBean.getName();
            billingHelper.querySkuDetails(purchaseListener, "inapp", selectedSkuId);
        }
    }

    private void submitGoogleOrder() {
        ApiClient.getApi().createGoogleOrder(currentPurchase.getOriginalJson(), currentPurchase.getSignature(), "bean_buy")
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<GoogleOrderBean>() {
                    @Override
                    protected void onSuccess(GoogleOrderBean googleOrderBean) {
                        Log.e("@@", "onSuccess:");
                        LoginManager.getInstance().fetchUserInfo();
                        RechargeActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("@@", "message:" + e.getMessage());
                    }
                });
    }

    private class PurchaseListener implements BillingListener {

        @Override
        public void onSkuDetails(List<SkuDetails> skuDetailsList) {
            BillingDispatcher.dispatchSkuDetails(this, skuDetailsList);
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                // Only the first returned product is launched.
                billingHelper.launchBillingFlow(this, RechargeActivity.this, skuDetailsList.get(0));
            } else {
                Log.e("TAG", "没有查询到相关产品~~~~");
            }
        }

        @Override
        public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {
            BillingDispatcher.dispatchPurchases(this, billingResult, purchases);
            if (purchases == null || purchases.size() == 0) {
                return;
            }
            for (Purchase purchase : purchases) {
                // With several purchases, currentPurchase ends as the last one, and every later
                // onPurchaseConsumed reads that one.
                currentPurchase = purchase;
                billingHelper.consumePurchase(this, purchase);

            }
        }

        // Receives the purchase token of a completed purchase.
        @Override
        public void onPurchaseConsumed(String purchaseToken) {
            BillingDispatcher.dispatchPurchaseConsumed(this, purchaseToken);
            // Order of steps: credit locally, send both analytics events, then tell the server.
            // The last three all read currentPurchase.
            grantBeans();
            Log.e("@@", "purchase token received");
            reportPurchase();
            reportAddPaymentInfo();
            submitGoogleOrder();
        }
    }

    private void grantBeans() {
        if (goods != null && goods.size() > 0 && selectedIndex != -1) {
            GoodBean selectedGoodBean = goods.get(selectedIndex);
            if (selectedGoodBean != null) {
                UserBean userBean = LoginManager.getInstance().getUserBean();
                int oldBeans = userBean.getBean();
                // Only the cached user is updated here. For example, 100 beans plus a 500-bean
                // pack shows 600 until fetchUserInfo reloads the user.
                userBean.setBean(oldBeans + selectedGoodBean.getAmount());
                // Code 104 is caught by onMainEvent in this activity, which redraws the balance.
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusMsgBean(104));
            }
        }
    }

    private void reportAddPaymentInfo() {
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle params = new Bundle();
        params.putString("fb_content",
                currentPurchase.getOriginalJson());
        logger.logEvent("fb_mobile_add_payment_info", params);
    }

    private void reportPurchase() {
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle params = new Bundle();
        String currency = "USD";
        params.putString("fb_currency", currency);
        params.putString("fb_content_type", "product");
        // Stays 0 when nothing is selected. Integer division drops the remainder, so a price of
        // 499 logs 4.
        int price = 0;
        if (goods != null && goods.size() > 0 && selectedIndex != -1) {
            GoodBean selectedGoodBean = goods.get(selectedIndex);
            price = selectedGoodBean.getPrice() / 100;
            params.putString("fb_content_id", selectedGoodBean.getName());
            params.putString("fb_num_items", selectedGoodBean.getName());
        }
        params.putString("fb_content",
                currentPurchase.getOriginalJson());
        logger.logEvent("fb_mobile_purchase", price, params);
    }

    private void refreshBalance() {
        UserBean userBean = LoginManager.getInstance().getUserBean();
        // Does nothing when signed out, when no user is cached, or before balanceText is bound.
        if (SessionState.isLoggedIn() && userBean != null && balanceText != null) {
            balanceText.setText("余额：" + userBean.getBean() + "L豆");
        }
    }

    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Ends the billing connection after the base teardown; it was opened by initialize in
        // onCreate.
        BillingManager.getInstance().endConnection();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventBusMsgBean msg) {
        if (msg != null && msg.getCode() == 104) {
            refreshBalance();
        }
    }
}
