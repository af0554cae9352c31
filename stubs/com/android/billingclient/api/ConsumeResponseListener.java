// Stand-in for the Google Play Billing Library (4.0.0 API), which is not used here.
package com.android.billingclient.api;

/** Receives the answer of BillingClient.consumeAsync with the consumed purchase token. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
