package com.lemon.google.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lemon.google.AppTestCase;
import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.api.LemonApi;
import com.lemon.google.bean.CollectBean;
import com.lemon.google.bean.HistoryBean;
import com.lemon.google.bean.VideoCardBean;
import com.lemon.google.home.ChoiceCollectActivity;
import com.lemon.google.login.LoginActivity;
import com.lemon.google.login.LoginManager;

import app.util.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import xyz.doikki.videoplayer.player.VideoView;

public class TikTokActivityTest extends AppTestCase {

    private final LemonApi api = ApiClient.getApi();

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** The shared player's source when it sits in the current page, else null. */
    private static String playingUrl(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        View page = rv.getLayoutManager().getChildAt(0);
        // A second attached page means the list is between pages, so no page owns the player and
        // the result is null.
        if (page == null || rv.getLayoutManager().getChildCount() != 1) return null;
        View player = ((VideoAdapter.VideoViewHolder) page.getTag()).container.getChildAt(0);
        return player instanceof VideoView ? ReflectionHelpers.getField(player, "mUrl") : null;
    }

    /** Runs the main looper until the condition holds, without opening the activities started. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 250 rounds of 20 ms looper time plus a 20 ms real sleep, about 5000 ms of
        // sleeping in all. Background threads can answer between rounds, and the condition is
        // checked once more after the last round.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The position of the page the list has settled on, or -1 while it moves. */
    private static int shown(RecyclerView rv) {
        // A list resting halfway between two pages has two children and gives -1 rather than
        // either position.
        return rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && rv.getChildCount() == 1
                ? rv.getChildAdapterPosition(rv.getChildAt(0)) : -1;
    }

    private static Intent nextStarted() {
        // Removes the next entry from both Robolectric records of started activities, the
        // for-result one and the plain one, and returns the plain one's intent.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void freeChapterPlaysAndIsRecordedInHistory() {
        signIn("player-" + System.nanoTime());
        // Fetches page 1 at 30 per page; item 0 is the chapter that index=0 in the link opens.
        VideoCardBean first = api.getChapterList(1, 1, 30).toBlocking().first().get(0);
        Activity activity = host.start(link("lemon://app/tik/tok?stage_id=1&page=1&index=0"));

        assertTrue(host.await(() -> first.getVideo().equals(playingUrl(activity)), 5000));
        // History is polled through the API until the player's record reaches the server. A fresh
        // user must have exactly that one entry.
        assertTrue(host.await(() -> {
            List<HistoryBean> history = api.getHistory(1, 12).toBlocking().first();
            return history.size() == 1 && history.get(0).getChapter_id() == first.getId();
        }, 5000));
    }

    @Test
    public void paidChapterNeedsSignInThenCoinsAndIsBoughtOnce() throws Exception {
        // Item 3 of stage 1 is the paid chapter, which the next line checks rather than assumes.
        VideoCardBean paid = api.getChapterList(1, 1, 30).toBlocking().first().get(3);
        assertTrue(paid.getPrice() > 0);
        Intent intent = link("lemon://app/tik/tok?stage_id=1&page=1&index=3");

        ActivityController<TikTokActivity> player = Robolectric.buildActivity(TikTokActivity.class, intent).setup();
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // Signed out, the first activity the player starts is login.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        player.pause().stop().destroy();

        assertEquals(0, signIn("player-" + System.nanoTime()).getBean());
        player = Robolectric.buildActivity(TikTokActivity.class, intent).setup();
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // A fresh user has 0 beans, so the player starts the payment link carrying the chapter's
        // price.
        assertEquals("lemon://app/video/payment?price=" + paid.getPrice(), nextStarted().getDataString());
        player.pause().stop().destroy();

        buyCoins("coins_100");
        // Refreshes the signed-in user, so the player sees 100 beans before it opens again.
        LoginManager.getInstance().fetchUserInfo();
        assertTrue(waitFor(() -> LoginManager.getInstance().getUserBean().getBean() == 100));

        // Opening twice must play both times and charge once. After each run the balance is 100
        // minus the price, so a price of 30 leaves 70 both times.
        for (int open = 0; open < 2; open++) {
            ActivityController<TikTokActivity> again = Robolectric.buildActivity(TikTokActivity.class, intent).setup();
            assertTrue(waitFor(() -> playingUrl(again.get()) != null));
            assertEquals(api.getChapterContent(paid.getId(), 1).toBlocking().first().getVideo(), playingUrl(again.get()));
            assertEquals(100 - paid.getPrice(), api.getUserDetail().toBlocking().first().getBean());
            again.pause().stop().destroy();
        }
    }

    @Test
    public void pickerShowsLocksAndMovesThePlayerToThePickedChapter() {
        List<VideoCardBean> chapters = api.getChapterList(1, 1, 30).toBlocking().first();
        // choice=true sends the same link to the picker instead of the player.
        Activity picker = host.start(link("lemon://app/tik/tok?stage_id=1&page=1&index=0&choice=true"));
        assertTrue(picker instanceof ChoiceCollectActivity);
        assertTrue(host.await(() -> picker.findViewById(R.id.rv_card) != null
                && ((RecyclerView) picker.findViewById(R.id.rv_card)).getAdapter().getItemCount() == 30, 5000));
        RecyclerView cards = picker.findViewById(R.id.rv_card);
        // A fixed width of 480 and an unspecified height let the list lay out all 30 cards, so
        // findViewByPosition finds every one.
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cards.layout(0, 0, 480, cards.getMeasuredHeight());
        for (int i = 0; i < 30; i++) {
            View lock = cards.getLayoutManager().findViewByPosition(i).findViewById(R.id.rl_lock);
            // The lock shows exactly when the chapter has a price, and the message names the card
            // that does not match.
            assertEquals("card " + i, chapters.get(i).getPrice() > 0, lock.getVisibility() == View.VISIBLE);
        }

        cards.getLayoutManager().findViewByPosition(2).performClick();
        host.idle();
        // Picking card 2 starts the player, and host.top() is the newest activity.
        Activity player = host.top();
        assertTrue(player instanceof TikTokActivity);
        assertTrue(host.await(() -> chapters.get(2).getVideo().equals(playingUrl(player)), 5000));
    }

    @Test
    public void closeDialogSavesTheDramaToFavourites() {
        signIn("player-" + System.nanoTime());
        Activity activity = host.start(link("lemon://app/tik/tok?stage_id=2&page=1&index=0"));
        assertTrue(host.await(() -> playingUrl(activity) != null, 5000));

        // Close asks through a dialog, and tv_sure confirms it, which saves the drama and finishes
        // the activity.
        activity.findViewById(R.id.iv_close).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(host.await(activity::isFinishing, 5000));
        List<CollectBean> favourites = api.getCollections(1, 12).toBlocking().first();
        // One favourite with stage id 2 shows that the drama opened was saved, and only once.
        assertEquals(1, favourites.size());
        assertEquals(2, favourites.get(0).getStage_id());
    }

    @Test
    public void anAnswerForAChapterSwipedAwayFromLeavesThePlayerWhereItIs() throws Exception {
        signIn("player-" + System.nanoTime());
        buyCoins("coins_100");
        List<VideoCardBean> chapters = api.getChapterList(1, 1, 30).toBlocking().first();
        Activity activity = host.start(link("lemon://app/tik/tok?stage_id=1&page=1&index=2"));
        // Index 2 is free and plays at once; chapter 3 is the one bought below.
        assertTrue(host.await(() -> chapters.get(2).getVideo().equals(playingUrl(activity)), 5000));
        // Bought after the player loaded its list, so the player asks for its URL.
        api.createBuyOrder(1, chapters.get(3).getId()).toBlocking().first();
        String bought = api.getChapterContent(chapters.get(3).getId(), 1).toBlocking().first().getVideo();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // The player view comes from the activity's private field, so the test can see when it
        // leaves every page.
        View player = ReflectionHelpers.getField(activity, "player");

        // The stand-in answers under the lock of its state: while it is held, the answers for
        // chapter 3 wait until the user is back on chapter 2.
        synchronized (ReflectionHelpers.getField(server, "state")) {
            // Swiping up to chapter 3, whose answer is held, must detach the player. The swipe
            // back then returns it to chapter 2.
            drag(rv, 400, 100);
            assertTrue(host.await(() -> player.getParent() == null, 5000));
            drag(rv, 100, 400);
            assertTrue(host.await(() -> chapters.get(2).getVideo().equals(playingUrl(activity)), 5000));
        }
        // The held answer for chapter 3 now arrives after the user has left it, and the player
        // must stay on chapter 2.
        assertTrue(drainIo());
        host.idle();
        assertEquals(chapters.get(2).getVideo(), playingUrl(activity));

        // Swiping to chapter 3 again asks anew, and this time the bought URL plays.
        drag(rv, 400, 100);
        assertTrue(host.await(() -> bought.equals(playingUrl(activity)), 5000));
    }

    @Test
    public void pullUpMovesToTheNextPageAndPullDownRepeatsNoPage() throws Exception {
        ActivityController<TikTokActivity> player = Robolectric.buildActivity(TikTokActivity.class,
                link("lemon://app/tik/tok?stage_id=1&page=1&index=0")).setup();
        RecyclerView rv = player.get().findViewById(R.id.rv);
        View refresh = player.get().findViewById(R.id.swipeRefreshLayout);
        // 30 items with position 0 shown means the first page is loaded and settled.
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 30 && shown(rv) == 0));

        rv.smoothScrollToPosition(29);
        assertTrue(waitFor(() -> shown(rv) == 29));
        drag(refresh, 400, 200);
        // The pull-up from item 29 adds page 2. A count of 42 means that page holds 12 items (42 -
        // 30), and position 30 is its first.
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 42 && shown(rv) == 30));

        rv.scrollToPosition(0);
        assertTrue(waitFor(() -> shown(rv) == 0));
        drag(refresh, 200, 400);
        // The pull-down at position 0 must show the toast built from StringUtils.toLocalText. The
        // unchanged count of 42 shows that no page was added.
        assertTrue(waitFor(() -> StringUtils.toLocalText("已经是第一集了").equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(42, rv.getAdapter().getItemCount());
        player.pause().stop().destroy();
    }
}
