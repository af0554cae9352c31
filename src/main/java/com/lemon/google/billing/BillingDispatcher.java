/*
 * Static helpers whose signatures mirror the three BillingListener callbacks, each taking the
 * listener together with its data, with raw Lists in place of typed ones.
 */
package com.lemon.google.billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class BillingDispatcher {

    public static void dispatchSkuDetails(BillingListener listener, List skuDetailsList) {
    }

    public static void dispatchPurchases(BillingListener listener, BillingResult result, List purchases) {
    }

    public static void dispatchPurchaseConsumed(BillingListener listener, String purchaseToken) {
    }
}
