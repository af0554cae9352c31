// Stand-in for the Google Play Billing Library (4.0.0 API), which is not used here.
package com.android.billingclient.api;

import java.util.List;

/** Receives the outcome of each purchase flow; purchases is null when nothing was bought. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
