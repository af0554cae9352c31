package com.lemon.google.recom;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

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
    public void closeHost() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The shared player's source, or null when it is not in the current page. */
    static String playingUrl(RecyclerView rv) {
        View page = rv.getLayoutManager().getChildAt(0);
        if (page == null || rv.getLayoutManager().getChildCount() != 1) return null;
        View player = ((RecomVideoAdapter.RecomViewHolder) page.getTag()).container.getChildAt(0);
        return player instanceof VideoView ? ReflectionHelpers.getField(player, "mUrl") : null;
    }

    private static void drag(View view, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            float y = fromY + (toY - fromY) * i / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void guestFeedPlaysFirstPageAndLoadsTheNextOnPullUp() {
        List<RecomVideoBean> page1 = ApiClient.getApi().getGuestTimeline(1, 10).toBlocking().first();
        List<RecomVideoBean> page2 = ApiClient.getApi().getGuestTimeline(2, 10).toBlocking().first();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RecommendFragment()).commitNow();
        RecyclerView rv = activity.findViewById(R.id.rv);

        assertTrue(host.await(() -> page1.get(0).getVideo().equals(playingUrl(rv)), 5000));

        rv.smoothScrollToPosition(9);
        assertTrue(host.await(() -> page1.get(9).getVideo() != null && page1.get(9).getVideo().equals(playingUrl(rv)), 5000));
        drag(activity.findViewById(R.id.swipeRefreshLayout), 400, 200);
        assertTrue(host.await(() -> rv.getAdapter().getItemCount() == 20, 5000));
        assertTrue(host.await(() -> page2.get(0).getVideo().equals(playingUrl(rv)), 5000));
    }
}
