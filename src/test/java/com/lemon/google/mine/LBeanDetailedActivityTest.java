/*
 * Tests of LBeanDetailedActivity, the coin ledger, with accounts built on the server through
 * purchases and chapter unlocks. The first test buys coins through RechargeActivity opened from
 * the ledger and then unlocks a chapter through the API, checking that each change reloads the
 * list and the balance. The second test fills 21 entries and scrolls to load the second page.
 * assertRow scrolls to a row and forces layout, so its view holder exists before the amount and
 * colour are read.
 */
package com.lemon.google.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lemon.google.AppTestCase;
import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.login.LoginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.res.ViewIds;

public class LBeanDetailedActivityTest extends AppTestCase {

    private Activity openLedger() {
        return host.start(new Intent(RuntimeEnvironment.getApplication(), LBeanDetailedActivity.class));
    }

    /** Rows of the ledger (its adapter also holds the list footer). */
    private static int rows(RecyclerView list) {
        // The adapter's count includes a footer, so one is subtracted.
        return list.getAdapter().getItemCount() - 1;
    }

    private static void assertRow(Activity ledger, int row, String amount, int colorRes) {
        RecyclerView list = ledger.findViewById(R.id.recycler_view);
        // Scrolling and a forced layout make sure the row's view holder exists; otherwise the
        // lookup would return null.
        list.scrollToPosition(row);
        RechargeActivityTest.layout(ledger);
        TextView number = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_number);
        assertEquals(amount, number.getText().toString());
        // The text colour separates income from spending.
        assertEquals(ledger.getResources().getColor(colorRes), number.getCurrentTextColor());
    }

    @Test
    public void listsAPurchaseAsIncomeAndAnUnlockAsSpending() throws Exception {
        signIn("ledger-" + System.nanoTime());
        Activity ledger = openLedger();
        RecyclerView list = ledger.findViewById(R.id.recycler_view);
        // A fresh account has no entries, so the empty view appears first.
        assertTrue(host.await(() -> ledger.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 5000));

        ledger.findViewById(R.id.tv_recharge).performClick();
        host.idle();
        Activity recharge = host.top();
        assertTrue(recharge instanceof RechargeActivity);
        RecyclerView goods = recharge.findViewById(R.id.rv_recharge);
        assertTrue(host.await(() -> goods.getAdapter().getItemCount() == 4, 5000));
        // Makes the next store purchase succeed.
        BillingClient.setTestPurchaseResult(true);
        recharge.findViewById(R.id.tv_punch).performClick();
        // The purchase closes the recharge screen and returns to the ledger, which reloads to one
        // row.
        assertTrue(host.await(() -> host.top() == ledger && rows(list) == 1, 5000));
        // The purchase posts event 104 twice (the granted coins, then the fetched profile); the
        // second reload may still run, and a third event would find the list refreshing.
        assertTrue(drainIo());
        host.idle();
        // A purchase shows as +100 in the income colour.
        assertRow(ledger, 0, "+100", R.color.color_E800FF);
        assertEquals("我的L豆：100", text(ledger, R.id.tv_money));

        // stage 1's chapter 5 (id 1005) costs 15; a new profile (event 104) reloads the ledger
        ApiClient.getApi().createBuyOrder(1, 1005).toBlocking().first();
        LoginManager.getInstance().fetchUserInfo();
        // The new spending row comes first, which shows that entries are listed newest first.
        assertTrue(host.await(() -> rows(list) == 2, 5000));
        assertRow(ledger, 0, "-15", R.color.color_666666);
        assertRow(ledger, 1, "+100", R.color.color_E800FF);
        // 100 bought minus 15 spent gives 85.
        assertEquals("我的L豆：85", text(ledger, R.id.tv_money));
    }

    @Test
    public void pagesTwentyEntriesAtATime() throws Exception {
        signIn("ledger-" + System.nanoTime());
        buyCoins("coins_1000");
        // Chapters 1005 to 1024 are 20 unlocks; with the coin purchase that makes 21 entries, one
        // more than a page.
        for (int chapter = 1005; chapter < 1025; chapter++) {
            ApiClient.getApi().createBuyOrder(1, chapter).toBlocking().first();
        }
        Activity ledger = openLedger();
        RecyclerView list = ledger.findViewById(R.id.recycler_view);
        // The first page stops at 20 entries.
        assertTrue(host.await(() -> rows(list) == 20, 5000));

        RechargeActivityTest.layout(ledger);
        ScrollView scroll = (ScrollView) list.getParent().getParent();
        // Scrolling far past the end reaches the bottom and triggers loading the next page.
        scroll.scrollTo(0, Integer.MAX_VALUE / 2);
        assertTrue(host.await(() -> rows(list) == 21, 5000));
        // Listed newest first, the only income entry, the coin purchase, is the last row.
        assertRow(ledger, 20, "+1300", R.color.color_E800FF);
        // The footer marks the end once every entry is loaded.
        assertEquals(View.VISIBLE, ledger.findViewById(ViewIds.no_more).getVisibility());
    }
}
