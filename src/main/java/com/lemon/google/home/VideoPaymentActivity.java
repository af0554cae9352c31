/*
 * Lets the user buy balance packs through Play Billing; the payment URL that opens this screen is
 * used when the balance is below a chapter's price. The price to cover comes from a launch query
 * parameter and is shown next to the current balance. loadGoods fills a two-column grid of packs
 * and preselects the first. Tapping buy queries the product named by the selected pack and
 * launches the billing flow. Each returned purchase is then consumed, after which the balance is
 * credited locally, analytics events are logged and the purchase is sent to the server. The local
 * credit posts a code 104 event, which this activity also receives to redraw the balance.
 */
package com.lemon.google.home;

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
import app.util.UriRouter;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class VideoPaymentActivity extends BaseRxActivity implements View.OnClickListener {

    /**
     * Read from the launch URL's "price" query parameter, 0 when it is absent; used only for
     * display.
     */
    private int price;
    private TextView priceView;
    private TextView myMoneyView;
    private RecyclerView rechargeList;
    private RechargeAdapter rechargeAdapter;
    private TextView punchView;
    /**
     * Null until loadGoods succeeds; startPurchase, addBeanBalance and logPurchase check it before
     * indexing.
     */
    private List<GoodBean> goodList;
    private BillingHelper billingHelper = new BillingHelper();
    private BillingCallback billingCallback = new BillingCallback();
    /**
     * -1 means nothing is selected. It becomes 0 when goods load and the tapped position after
     * each item click.
     */
    private int selectedIndex = -1;
    /**
     * Set by onPurchasesUpdated before consumption; verifyOrder and both log methods read it after
     * the consume callback.
     */
    private Purchase mPurchase;


    /**
     * Also wires the close and buy clicks and registers billingCallback with BillingManager; the
     * goods request uses a fixed id. A non-empty answer selects the first pack and puts its price,
     * formatted by PriceFormatter.formatCents, on the buy button. An empty answer leaves the grid
     * blank and selectedIndex at -1, so tapping buy does nothing.
     */
    private void loadGoods() {

        findViewById(R.id.iv_close).setOnClickListener(this);
        punchView.setOnClickListener(this);

        String goodId = "301";
        Observable<List<GoodBean>> observable = ApiClient.getApi().getGoods(goodId);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<List<GoodBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("@@", "message:" + e.getMessage());
                    }

                    @Override
                    protected void onSuccess(List<GoodBean> data) {

                        if (ListUtils.isNotEmpty(data)) {
                            selectedIndex = 0;
                            goodList = data;
                            rechargeAdapter.setData(data);
                            rechargeAdapter.selectPosition(selectedIndex);

                            String punchText = "立即充值 $" + PriceFormatter.formatCents(data.get(selectedIndex).getPrice());
                            punchView.setText(punchText);
                        }
                    }
                });

        BillingManager.getInstance().setListener(billingCallback);

    }

    private void readIntentPrice() {

        Intent intent = getIntent();
        if (intent != null) {
            price = UriRouter.getQueryParam(intent, "price", 0);

        }
    }



    /**
     * Must run after setContentView and after readIntentPrice, whose price it displays. An item
     * click updates both selectedIndex and the adapter's highlighted position, then rebinds every
     * row so the previous highlight clears.
     */
    private void initViews() {

        punchView = (TextView) findViewById(R.id.tv_punch);
        myMoneyView = (TextView) findViewById(R.id.tv_my_money);
        priceView = (TextView) findViewById(R.id.tv_price);
        priceView.setText(price + "L豆");

        refreshBalance();

        rechargeList = (RecyclerView) findViewById(R.id.rv_recharge);
        rechargeList.setNestedScrollingEnabled(false);
        rechargeAdapter = new RechargeAdapter(new ArrayList<>(), this);
        rechargeList.setLayoutManager(new GridLayoutManager(this, 2));
        rechargeList.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dpToPx(14.0f), false));
        rechargeList.setAdapter(rechargeAdapter);

        rechargeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<GoodBean>() {
            @Override
            public void onItemClick(GoodBean bean, int position) {
                selectedIndex = position;
                rechargeAdapter.selectPosition(position);
                rechargeAdapter.notifyDataSetChanged();
                String punchText = "立即充值 $" + PriceFormatter.formatCents(bean.getPrice());
                punchView.setText(punchText);
            }
        });

    }

    /**
     * When logged out, a tap on buy opens login instead of billing, and this activity stays open.
     */
    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            finish();
        } else if (viewId == R.id.tv_punch) {
            if (SessionState.isLoggedIn()) {
                startPurchase();
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Reads the intent and registers for events before super.onCreate. The layout, grid and goods
     * request follow, and billing is initialized last, after loadGoods has set the listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readIntentPrice();
        EventBus.getDefault().register(this);
        applyFullScreen();
        initWindow();
        StatusBarUtils.applyStatusBarMode(this, StatusBarUtils.setStatusBarDarkMode(this));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_payment);
        initViews();
        loadGoods();
        BillingManager.getInstance().initialize(this);

    }

    /**
     * Unregisters from EventBus and ends the billing connection that onCreate initialized.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        BillingManager.getInstance().endConnection();
    }

    /**
     * Redraws the balance on code 104, which addBeanBalance posts after crediting a purchase; all
     * other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventBusMsgBean eventBusMsg) {
        if (eventBusMsg != null && eventBusMsg.getCode() == 104) {
            refreshBalance();
        }
    }

    /**
     * Does nothing until goods have loaded and one is selected. The selected pack's name serves as
     * the in-app product id, and the billing flow itself starts in onSkuDetails once the query
     * returns.
     */
    public void startPurchase() {

        if (goodList == null || goodList.size() <= 0 || selectedIndex == -1) {

            return;
        }

        GoodBean bean = goodList.get(selectedIndex);
        String productId = bean.getName();
        Log.e("@@", "name:" + productId);
        // 获取谷歌支付信息
        billingHelper.querySkuDetails(billingCallback, "inapp", productId);
    }

    /**
     * Shows each pack's amount and its price formatted from cents, and gives the row at
     * selectedPosition a stroked background. selectPosition only stores the index; callers redraw
     * rows themselves, as the item click does.
     */
    public class RechargeAdapter extends BaseRecyclerAdapter<GoodBean> {

        private int selectedPosition = -1;

        public RechargeAdapter(List<GoodBean> list, Context context) {
            super(list, context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_recharge_card;
        }

        @Override
        protected void convert(ViewHolder holder, GoodBean bean, int position) {

            TextView numberView = (TextView) holder.itemView.findViewById(R.id.tv_number);
            TextView priceView = (TextView) holder.itemView.findViewById(R.id.tv_price);
            numberView.setText("" + bean.getAmount());
            priceView.setText("$" + PriceFormatter.formatCents(bean.getPrice()));
            holder.itemView.setBackgroundDrawable(position == selectedPosition ?
                    getResources().getDrawable(R.drawable.bg_stroke_f6f6f8_10) : getResources().getDrawable(R.drawable.bg_f6f6f8_10));

        }

        public void selectPosition(int position) {
            selectedPosition = position;
        }

    }

    /**
     * Drives the purchase chain in order: product query result, billing flow, purchase update,
     * consume, consumed. Each callback first forwards its arguments to BillingDispatcher.
     */
    private class BillingCallback implements BillingListener {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            BillingDispatcher.dispatchPurchases(this, billingResult, purchases);
            if (purchases == null || purchases.size() == 0) {

                return;
            }
            // 消耗型商品
            for (Purchase purchase : purchases) {
                mPurchase = purchase;

                billingHelper.consumePurchase(this, purchase);
            }

        }

        @Override
        public void onPurchaseConsumed(String purchaseToken) {
            BillingDispatcher.dispatchPurchaseConsumed(this, purchaseToken);

            addBeanBalance();
            logPurchase();
            logAddPaymentInfo();

            verifyOrder();
        }

        @Override
        public void onSkuDetails(List<SkuDetails> skuDetailList) {
            BillingDispatcher.dispatchSkuDetails(this, skuDetailList);
            if (skuDetailList == null || skuDetailList.size() <= 0) {
                Log.e("TAG", "没有查询到相关产品~~~~");
            } else {
                // Only the first returned product is used to launch the flow.
                billingHelper.launchBillingFlow(this, VideoPaymentActivity.this, skuDetailList.get(0));
            }
        }
    }

    /**
     * Sends the purchase's original JSON and signature with the fixed type "bean_buy". On success
     * it asks LoginManager to fetch user info again; errors are only logged and leave the local
     * credit in place.
     */
    private void verifyOrder() {

        Observable<GoogleOrderBean> observable = ApiClient.getApi().createGoogleOrder(mPurchase.getOriginalJson(), mPurchase.getSignature(), "bean_buy");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<GoogleOrderBean>() {
                    @Override
                    protected void onSuccess(GoogleOrderBean data) {
                        Log.e("@@", "onSuccess:");
                        LoginManager.getInstance().fetchUserInfo();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("@@", "message:" + e.getMessage());
                    }
                });
    }

    /**
     * Credits the amount of the pack selected at this moment, and credits nothing when goods are
     * missing or no pack is selected.
     */
    private void addBeanBalance() {

        if (goodList == null || goodList.size() <= 0) return;
        if (selectedIndex == -1) return;
        GoodBean bean = goodList.get(selectedIndex);
        if (bean != null) {
            UserBean userBean = LoginManager.getInstance().getUserBean();
            int newValue = userBean.getBean() + bean.getAmount();
            userBean.setBean(newValue);

            EventBusMsgBean msg = new EventBusMsgBean(104);
            EventBus.getDefault().post(msg);
        }

    }


    /**
     * Logs the add-payment-info event with the raw purchase JSON as its content.
     */
    private void logAddPaymentInfo() {

        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", mPurchase.getOriginalJson());
        logger.logEvent("fb_mobile_add_payment_info", bundle);
    }


    /**
     * Logs the selected pack's price divided by 100 in integer arithmetic, so 499 logs 4; when the
     * list is empty or nothing is selected the value is 0. The pack name fills both the content id
     * and item count fields.
     */
    private void logPurchase() {

        int amount = 0;
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle bundle = new Bundle();
        bundle.putString("fb_currency", "USD");
        bundle.putString("fb_content_type", "product");

        if (goodList != null && goodList.size() > 0) {

            if (selectedIndex == -1) {
                amount = 0;
            } else {
                GoodBean bean = goodList.get(selectedIndex);
                amount = bean.getPrice() / 100;
                bundle.putString("fb_content_id", bean.getName());
                bundle.putString("fb_num_items", bean.getName());
            }

        }

        bundle.putString("fb_content", mPurchase.getOriginalJson());
        logger.logEvent("fb_mobile_purchase", amount, bundle);

    }

    /**
     * Leaves the balance text unchanged when logged out or when no user bean is cached.
     */
    private void refreshBalance() {
        UserBean userBean = LoginManager.getInstance().getUserBean();

        if (SessionState.isLoggedIn() && userBean != null) {

            if (myMoneyView != null) {
                String myMoneyText = userBean.getBean() + "L豆";
                myMoneyView.setText(myMoneyText);
            }
        }

    }


}
