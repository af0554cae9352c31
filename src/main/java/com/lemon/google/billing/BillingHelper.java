/*
 * Thin wrappers over Google Play Billing calls for one product at a time. Each method fetches the
 * shared BillingClient anew and builds the request parameters. The asynchronous calls pass only
 * successful answers on to the given BillingListener. The usual order is querySkuDetails, then
 * launchBillingFlow with a returned SkuDetails, then consumePurchase once the purchase has
 * arrived.
 */
package com.lemon.google.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Query, purchase and consume through the client that BillingManager keeps (initialize it first). Purchase updates reach
 * the listener handed to BillingManager; a consumed purchase is reported through
 * {@link BillingListener#onPurchaseConsumed(String)} with its purchase token.
 */
public class BillingHelper {

    public void querySkuDetails(final BillingListener listener, String skuType, String productId) {
        BillingClient client = BillingManager.getInstance().getBillingClient();
        // The query covers exactly one product id of the given type.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(skuType)
                .build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onSkuDetails(list);
                } else {
                    // On any non-OK code only a log line is written and the listener is never
                    // called, so a caller waiting for details gets nothing.
                    Log.e("@@", "sku query failed: " + result.getResponseCode());
                }
            }
        });
    }

    public void launchBillingFlow(BillingListener listener, Activity activity, SkuDetails skuDetails) {
        BillingClient client = BillingManager.getInstance().getBillingClient();
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // Opens the Play purchase screen; the returned BillingResult is not read here, so the
        // outcome of the purchase arrives only later.
        client.launchBillingFlow(activity, params);
    }

    public void consumePurchase(final BillingListener listener, Purchase purchase) {
        BillingClient client = BillingManager.getInstance().getBillingClient();
        // Consuming by purchase token lets the same consumable product be bought again.
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        client.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onPurchaseConsumed(purchaseToken);
                } else {
                    // As with the query, a failure is only logged and the listener hears nothing,
                    // so the token is never reported as consumed.
                    Log.e("@@", "consume failed: " + result.getResponseCode());
                }
            }
        });
    }
}
