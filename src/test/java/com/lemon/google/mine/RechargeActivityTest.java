/*
 * Exercises the recharge screen under Robolectric. Each test either signs in a fresh user, whose
 * name System.nanoTime makes unique and whose balance the test expects to be 0, or stays signed
 * out. It then opens the screen through open(), which waits until four products are bound, and
 * checks labels, selection backgrounds or the server balance. The pay button goes through
 * BillingClient: by default a flow ends cancelled, and after setTestPurchaseResult(true) it pays.
 * A forced layout pass must come before any row is read, because assertSelected only sees rows
 * that are laid out.
 */
package com.lemon.google.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lemon.google.AppTestCase;
import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RechargeActivityTest extends AppTestCase {

    private Activity open() {
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        RecyclerView goods = activity.findViewById(R.id.rv_recharge);
        // Every test reads rows or taps pay only after this, so the product list is already filled
        // when they run.
        assertTrue(host.await(() -> goods.getAdapter().getItemCount() == 4, 5000));
        return activity;
    }

    static int serverBeans() {
        // Reads the balance from the API rather than the screen, so a test can tell that the
        // credit reached the server and not just the label.
        return ApiClient.getApi().getUserDetail().toBlocking().first().getBean();
    }

    /** Lays the window out as the device would, so the lists have their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs of 720 by 1280 give the window a fixed size. Without this pass the
        // RecyclerView has no child views for getChildAt to return.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static void assertSelected(RecyclerView goods, int selected) {
        for (int i = 0; i < goods.getChildCount(); i++) {
            // Selection shows only in the background drawable. The shadow gives the resource id it
            // was created from: the stroked one for the selected row, the plain fill for every
            // other laid-out row.
            int background = shadowOf(goods.getChildAt(i).getBackground()).getCreatedFromResId();
            assertEquals(i == selected ? R.drawable.bg_stroke_f6f6f8_10 : R.drawable.bg_f6f6f8_10, background);
        }
    }

    @Test
    public void goodsTwoToARowFirstSelectedAndTapSelects() {
        signIn("recharge-" + System.nanoTime());
        Activity activity = open();
        assertEquals("余额：0L豆", text(activity, R.id.tv_my_money));
        assertEquals("立即充值 $0.99", text(activity, R.id.tv_punch));
        RecyclerView goods = activity.findViewById(R.id.rv_recharge);
        layout(activity);
        // Rows 0 and 1 share a top and row 2 sits lower, which is how two products per row is
        // proved.
        assertEquals(goods.getChildAt(0).getTop(), goods.getChildAt(1).getTop());
        assertTrue(goods.getChildAt(2).getTop() > goods.getChildAt(0).getTop());
        assertEquals("100", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
        assertEquals("$0.99", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        assertSelected(goods, 0);

        // The list must be laid out again after the click before the backgrounds show the new
        // selection.
        goods.getChildAt(1).performClick();
        layout(activity);
        assertSelected(goods, 1);
        assertEquals("立即充值 $2.99", text(activity, R.id.tv_punch));
    }

    @Test
    public void unpaidPurchaseLeavesTheBalance() {
        signIn("recharge-" + System.nanoTime());
        Activity activity = open();
        activity.findViewById(R.id.tv_punch).performClick();
        host.idle();
        // A cancelled flow keeps the screen open, and the label and the server both stay at 0.
        assertFalse(activity.isFinishing());
        assertEquals("余额：0L豆", text(activity, R.id.tv_my_money));
        assertEquals(0, serverBeans());
    }

    @Test
    public void paidPurchaseIsCreditedOnceAndShown() {
        signIn("recharge-" + System.nanoTime());
        Activity activity = open();
        BillingClient.setTestPurchaseResult(true);
        activity.findViewById(R.id.tv_punch).performClick();
        assertTrue(host.await(activity::isFinishing, 5000));
        // The label is read once the activity is finishing, so the balance was updated before it
        // closes. The 100 matches the first product, which is selected by default.
        assertEquals("余额：100L豆", text(activity, R.id.tv_my_money));
        assertEquals(100, serverBeans());
    }

    @Test
    public void payingSignedOutOpensLogin() {
        Activity activity = open();
        activity.findViewById(R.id.tv_punch).performClick();
        host.idle();
        // With no user signed in, the pay tap opens login instead of billing.
        assertTrue(host.top() instanceof LoginActivity);
    }
}
