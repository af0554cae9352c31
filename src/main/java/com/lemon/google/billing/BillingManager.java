/*
 * Holds one process-wide BillingClient behind a lazily created singleton. initialize has to run
 * first: it builds the client with pending purchases enabled, routes purchase updates to the
 * BillingListener last stored by setListener, and starts the connection. Before that,
 * getBillingClient returns null, isReady returns false and endConnection does nothing. The
 * listener field is read when each callback fires, so setListener may be called before or after
 * initialize.
 */
package com.lemon.google.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * BillingClient 管理
 */
public class BillingManager {

    private static BillingManager instance;
    private BillingListener listener;
    private BillingClient billingClient;

    private BillingManager() {}

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    private void startConnection() {
        if (isReady()) return;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.e("@@", "连接失败");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Other results are not logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e("@@", "连接成功，可以开始操作了~~~");

                }
            }
        });
    }

    /**
     * 结束连接
     */
    public void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * 初始化
     */
    public void initialize(Context context) {
        // A null context returns early and leaves billingClient unchanged, so it stays null if
        // initialize never ran with a real context.
        if (context == null) return;
        // Using the application context keeps the long-lived client from holding on to an Activity
        // passed in as the context.
        BillingClient.Builder builder = BillingClient.newBuilder(context.getApplicationContext());
        builder.enablePendingPurchases();
        builder.setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (listener != null) {
                    listener.onPurchasesUpdated(billingResult, purchases);
                }
            }
        });
        billingClient = builder.build();
        startConnection();
    }

    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }
}
