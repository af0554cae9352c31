/*
 * Callbacks for billing events. BillingManager forwards each PurchasesUpdatedListener result,
 * unchanged, to onPurchasesUpdated of the listener it holds.
 */
package com.lemon.google.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface BillingListener {
    void onSkuDetails(List<SkuDetails> list);

    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);

    void onPurchaseConsumed(String purchaseToken);
}
