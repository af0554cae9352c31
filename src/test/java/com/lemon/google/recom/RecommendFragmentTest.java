/*
 * Hosts the recommendation feed fragment in a bare FragmentActivity and checks which video the
 * single shared player holds as the user pages through the feed. playingUrl finds the player only
 * when exactly one page is attached. It reaches the page's view holder through its tag and reads
 * the VideoView's private mUrl field. Expected URLs are fetched from the same API before the
 * fragment loads, so the tests rely on the server returning identical pages to both callers. The
 * controller field lets closeActivity pause, stop and destroy the activity after each test.
 */
package com.lemon.google.recom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lemon.google.AppTestCase;
import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.RecomVideoBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

public class RecommendFragmentTest extends AppTestCase {

    private ActivityController<FragmentActivity> controller;

    @After
    public void closeActivity() {
        // Stays null when a test failed before it built the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The shared player's source, or null when it is not in the current page. */
    static String playingUrl(RecyclerView rv) {
        View page = rv.getLayoutManager().getChildAt(0);
        // Two attached pages means a swipe is still moving, so no single page owns the player.
        // Returning null keeps await conditions from matching mid-scroll.
        if (page == null || rv.getLayoutManager().getChildCount() != 1) return null;
        View player = ((RecomVideoAdapter.RecomViewHolder) page.getTag()).container.getChildAt(0);
        // The container holds no VideoView while the page has no URL, and then the result is null.
        return player instanceof VideoView ? ReflectionHelpers.getField(player, "mUrl") : null;
    }

    /** The collect label of the current page. */
    private static String collectLabel(RecyclerView rv) {
        // Takes the list's first child, which is the current page only once a single page is
        // attached.
        return ((TextView) rv.getChildAt(0).findViewById(R.id.tv_coll)).getText().toString();
    }

    @Test
    public void guestFeedPlaysFirstPageAndLoadsTheNextOnPullUp() {
        // Both guest pages are fetched up front as the expected order of URLs: page 1 for the
        // first load, page 2 for after the pull-up.
        List<RecomVideoBean> page1 = ApiClient.getApi().getGuestTimeline(1, 10).toBlocking().first();
        List<RecomVideoBean> page2 = ApiClient.getApi().getGuestTimeline(2, 10).toBlocking().first();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RecommendFragment()).commitNow();
        RecyclerView rv = activity.findViewById(R.id.rv);

        assertTrue(host.await(() -> page1.get(0).getVideo().equals(playingUrl(rv)), 5000));

        rv.smoothScrollToPosition(9);
        // Position 9 is the last item of the 10-item first page. The null check keeps an item
        // without a video from throwing.
        assertTrue(host.await(() -> page1.get(9).getVideo() != null && page1.get(9).getVideo().equals(playingUrl(rv)), 5000));
        // The drag from 400 to 200 is an upward pull at the end of the list. The list should then
        // grow from 10 to 20 items, and the player should move to page 2's first item.
        drag(activity.findViewById(R.id.swipeRefreshLayout), 400, 200);
        assertTrue(host.await(() -> rv.getAdapter().getItemCount() == 20, 5000));
        assertTrue(host.await(() -> page2.get(0).getVideo().equals(playingUrl(rv)), 5000));
    }

    @Test
    public void eachItemsCollectTapFollowsItsOwnDrama() throws Exception {
        signIn("feed-" + System.nanoTime());
        List<RecomVideoBean> page1 = ApiClient.getApi().getTimeline(1, 10).toBlocking().first();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RecommendFragment()).commitNow();
        RecyclerView rv = controller.get().findViewById(R.id.rv);
        assertTrue(host.await(() -> page1.get(0).getVideo().equals(playingUrl(rv)), 5000));

        // The drag from 400 to 100 swipes forward to item 1. drainIo must report the background
        // work finished before the collect tap.
        drag(rv, 400, 100);
        assertTrue(host.await(() -> page1.get(1).getVideo().equals(playingUrl(rv)), 5000));
        assertTrue(drainIo());
        rv.getChildAt(0).findViewById(R.id.im_coll).performClick();
        assertTrue(host.await(() -> "已收藏".equals(collectLabel(rv)), 5000));
        // The drag from 100 to 400 swipes back to item 0, whose collect label must change on its
        // own tap.
        drag(rv, 100, 400);
        assertTrue(host.await(() -> page1.get(0).getVideo().equals(playingUrl(rv)), 5000));
        assertTrue(drainIo());
        rv.getChildAt(0).findViewById(R.id.im_coll).performClick();
        assertTrue(host.await(() -> "已收藏".equals(collectLabel(rv)), 5000));
        // Two saved collections show that each tap saved the drama of its own item. If both taps
        // had hit one drama there would be one.
        assertEquals(2, ApiClient.getApi().getCollections(1, 12).toBlocking().first().size());
    }

    @Test
    public void anItemWaitingForItsUrlNeitherKeepsNorLaterTakesThePlayer() throws Exception {
        signIn("feed-" + System.nanoTime());
        buyCoins("coins_100");
        // Page 2 is fetched after the coins are bought. Its item 8 still has no URL, as the
        // assertion below shows.
        List<RecomVideoBean> page2 = ApiClient.getApi().getTimeline(2, 10).toBlocking().first();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        RecommendFragment fragment = new RecommendFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView rv = controller.get().findViewById(R.id.rv);
        assertTrue(host.await(() -> playingUrl(rv) != null, 5000));

        // Pulled down, the second page goes in front and the list lands on its last item.
        drag(controller.get().findViewById(R.id.swipeRefreshLayout), 200, 400);
        // With page 2 in front it fills positions 0 to 9, so page2.get(9) is at position 9.
        assertTrue(host.await(() -> rv.getAdapter().getItemCount() == 20 && page2.get(9).getVideo().equals(playingUrl(rv)), 5000));
        // The shared player comes from the fragment's private videoView field, so the test can
        // watch it leave every page.
        View player = ReflectionHelpers.getField(fragment, "videoView");
        // Item 8 is a paid chapter: its URL is refused, and item 9 plays again when the user is
        // back on it.
        RecomVideoBean paid = page2.get(8);
        assertNull(paid.getVideo());
        drag(rv, 100, 400);
        // On item 8, which has no URL, the player must hold no parent. The list must also be idle
        // before the next drag starts.
        assertTrue(host.await(() -> player.getParent() == null && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 5000));
        drag(rv, 400, 100);
        assertTrue(host.await(() -> page2.get(9).getVideo().equals(playingUrl(rv)), 5000));

        // Bought now, after the feed loaded it, item 8 gets its URL from a request of its own.
        ApiClient.getApi().createBuyOrder(paid.getStage_id(), paid.getId()).toBlocking().first();
        // The URL expected once item 8 is fetched by itself after the purchase.
        String bought = ApiClient.getApi().getChapterContent(paid.getId(), paid.getStage_id()).toBlocking().first().getVideo();

        // The stand-in answers under the lock of its state: while it is held, the answer for item
        // 8 waits until the user has gone on to item 7.
        synchronized (ReflectionHelpers.getField(server, "state")) {
            // Two downward swipes go from 9 to 8 and then to 7, while item 8's request is still
            // held.
            drag(rv, 100, 400);
            assertTrue(host.await(() -> player.getParent() == null, 5000));
            drag(rv, 100, 400);
            assertTrue(host.await(() -> page2.get(7).getVideo().equals(playingUrl(rv)), 5000));
        }
        // Leaving the block lets the held answer for item 8 through. The player must still be on
        // item 7, so a late answer does not pull it back.
        assertTrue(drainIo());
        host.idle();
        assertEquals(page2.get(7).getVideo(), playingUrl(rv));

        // Swiping back to item 8 asks again, and this time the bought URL plays.
        drag(rv, 400, 100);
        assertTrue(host.await(() -> bought.equals(playingUrl(rv)), 5000));
    }
}
