// Stand-in for the Google Play Billing Library (4.0.0 API), which is not used here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Local billing client. Nothing is bought: by default every purchase flow ends as if the user
 * cancelled (USER_CANCELED, no purchases). Only a test can make flows pay, with
 * {@link #setTestPurchaseResult(boolean)}. All listener calls are posted to the main looper.
 *
 * <p>A paid flow delivers OK with one Purchase whose original JSON is
 * {"orderId":"GPA.stub-N","packageName":pkg,"productId":sku,"purchaseTime":ms,"purchaseState":0,
 * "purchaseToken":random,"quantity":1} and whose signature is Base64 (no line wrap) of the SHA-256
 * digest of that exact JSON string in UTF-8.
 */
public class BillingClient {

    /** Response codes of {@link BillingResult#getResponseCode()}. */
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** Product types. */
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    private static volatile boolean testPurchasePays;
    private static final AtomicInteger orderCounter = new AtomicInteger();
    private static final SecureRandom random = new SecureRandom();

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int state = DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    /**
     * TEST-ONLY switch (the app never calls it): true = following purchase flows pay (OK + one
     * Purchase, see the class comment); false (the default) = they end USER_CANCELED with no
     * purchases. Process-wide and sticky: tests that set it should reset it afterwards.
     */
    public static void setTestPurchaseResult(boolean pay) {
        testPurchasePays = pay;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        /** Like the library: a listener and enablePendingPurchases() are required. */
        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled."
                        + " Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            Context app = context.getApplicationContext();
            return new BillingClient(app != null ? app : context, listener);
        }
    }

    /** True once startConnection has reported OK, until endConnection. */
    public boolean isReady() {
        return state == CONNECTED;
    }

    /**
     * Connects: onBillingSetupFinished(OK) is posted and the client is ready from then on. A client
     * closed by endConnection can't be reused (SERVICE_DISCONNECTED); one still connecting answers
     * DEVELOPER_ERROR.
     */
    public void startConnection(final BillingClientStateListener listener) {
        final BillingResult answer;
        if (state == CONNECTED) {
            answer = result(BillingResponseCode.OK, "");
        } else if (state == CONNECTING) {
            answer = result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client is already in the process of connecting to billing service.");
        } else if (state == CLOSED) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED,
                    "Client was already closed and can't be reused. Please create another instance.");
        } else {
            state = CONNECTING;
            // Connection succeeds on the next main-looper turn without contacting anything, so it
            // never answers BILLING_UNAVAILABLE or SERVICE_UNAVAILABLE. The real library binds to
            // the Google Play service and can fail that way.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (state != CONNECTING) return; // ended meanwhile
                    state = CONNECTED;
                    listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
                }
            });
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(answer);
            }
        });
    }

    /** Closes the client for good. */
    public void endConnection() {
        state = CLOSED;
    }

    /** Answers OK with one SkuDetails (price "$0.99", USD) per requested SKU. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult answer;
        List<SkuDetails> found = null;
        if (!isReady()) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        } else if (params.getSkuType() == null || params.getSkuType().isEmpty()) {
            answer = result(BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be empty.");
        } else if (params.getSkusList() == null) {
            answer = result(BillingResponseCode.DEVELOPER_ERROR, "SKU list can't be null.");
        } else {
            // Every SKU gets the same fixed $0.99 listing, even one that was never set up. The
            // real library asks Google Play and returns only products configured for the app, with
            // their own prices.
            found = new ArrayList<>();
            for (String sku : params.getSkusList()) {
                try {
                    found.add(new SkuDetails(new JSONObject()
                            .put("productId", sku)
                            .put("type", params.getSkuType())
                            .put("price", "$0.99")
                            .put("price_amount_micros", 990000L)
                            .put("price_currency_code", "USD")
                            .put("title", sku)
                            .put("description", "")
                            .toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            answer = result(BillingResponseCode.OK, "");
        }
        final List<SkuDetails> list = found;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(answer, list);
            }
        });
    }

    /**
     * Returns OK at once; the outcome goes to the PurchasesUpdatedListener: USER_CANCELED with no
     * purchases, or (test switch on) OK with one new Purchase of the flow's SKU. When not ready:
     * returns SERVICE_DISCONNECTED and posts the same to the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            BillingResult disconnected = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
            postPurchasesUpdated(disconnected, null);
            return disconnected;
        }
        // No purchase screen is shown and the activity argument is ignored. The real library opens
        // Google Play's purchase UI on that activity.
        if (testPurchasePays) {
            postPurchasesUpdated(result(BillingResponseCode.OK, ""),
                    Collections.singletonList(newPurchase(params.getSkuDetails().getSku())));
        } else {
            postPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null);
        }
        return result(BillingResponseCode.OK, "");
    }

    /** Answers OK with the purchase token (SERVICE_DISCONNECTED when not ready). */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        // The token is not checked and nothing is consumed. The real library asks Google Play to
        // consume that purchase.
        final BillingResult answer = isReady()
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        final String token = params.getPurchaseToken();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(answer, token);
            }
        });
    }

    private void postPurchasesUpdated(final BillingResult billingResult, final List<Purchase> purchases) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(billingResult, purchases);
            }
        });
    }

    private Purchase newPurchase(String sku) {
        byte[] tokenBytes = new byte[24];
        random.nextBytes(tokenBytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(tokenBytes);
        String json = "{\"orderId\":" + JSONObject.quote("GPA.stub-" + orderCounter.incrementAndGet())
                + ",\"packageName\":" + JSONObject.quote(context.getPackageName())
                + ",\"productId\":" + JSONObject.quote(sku)
                + ",\"purchaseTime\":" + System.currentTimeMillis()
                + ",\"purchaseState\":0"
                + ",\"purchaseToken\":" + JSONObject.quote(token)
                + ",\"quantity\":1}";
        try {
            // Google Play signs real purchase data with the app's RSA key. This value is only a
            // digest, so a check against the app's public key would not accept it.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return new Purchase(json, Base64.getEncoder().encodeToString(digest));
        } catch (NoSuchAlgorithmException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
