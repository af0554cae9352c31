/*
 * A single test of the top-up screen reached from a paid chapter. It signs in a fresh account,
 * opens the payment link with price 25 and checks the price, the zero balance and the four
 * products. Then it makes the billing client succeed, buys the first product and waits until both
 * the server profile and the screen show 100 coins.
 */
package com.lemon.google.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.lemon.google.AppTestCase;
import com.lemon.google.R;
import com.lemon.google.api.ApiClient;

import org.junit.Test;

public class VideoPaymentActivityTest extends AppTestCase {

    @Test
    public void topUpFromAPaidChapterShowsPriceAndBalanceAndCredits() {
        // A unique account name per run gives a balance of 0, even though the server keeps
        // accounts between tests.
        signIn("payment-" + System.nanoTime());
        Activity activity = host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("lemon://app/video/payment?price=25")));
        assertTrue(activity instanceof VideoPaymentActivity);
        assertEquals("25L豆", text(activity, R.id.tv_price));
        assertEquals("0L豆", text(activity, R.id.tv_my_money));
        RecyclerView goods = activity.findViewById(R.id.rv_recharge);
        assertTrue(host.await(() -> goods.getAdapter().getItemCount() == 4, 5000));
        assertEquals("立即充值 $0.99", text(activity, R.id.tv_punch));

        // Makes the next purchase through the billing client succeed without a real store.
        BillingClient.setTestPurchaseResult(true);
        activity.findViewById(R.id.tv_punch).performClick();
        // Credit is granted through the server asynchronously, so the profile is polled until the
        // balance reaches 100 before the screen is read.
        assertTrue(host.await(() -> ApiClient.getApi().getUserDetail().toBlocking().first().getBean() == 100, 5000));
        assertEquals("100L豆", text(activity, R.id.tv_my_money));
        // After a top-up the screen stays open instead of closing.
        assertFalse(activity.isFinishing());
    }
}
