// Stand-in for the Google Play Billing Library (4.0.0 API), which is not used here.
package com.android.billingclient.api;

/** Told when BillingClient.startConnection finishes. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
