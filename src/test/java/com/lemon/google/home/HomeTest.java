package com.lemon.google.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.google.AppTestCase;
import com.lemon.google.R;
import com.solmetec.library.views.autopage.LoopPagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** Home against the stand-in server. */
public class HomeTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<FragmentActivity> controller;

    /**
     * Home in a plain FragmentActivity (MainActivity comes into the build with the Mine and
     * Recommend tabs); waits for the first page: 3 slides, 6 friends, 12 recommended.
     */
    private FragmentActivity openHome() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity main = controller.get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        assertTrue(host.await(() -> count(main, R.id.rv_more) == 12 && count(main, R.id.rv_recom) == 6
                && banner(main).getAdapter() != null, 15000));
        settle(main);
        return main;
    }

    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    private static int count(FragmentActivity main, int id) {
        RecyclerView rv = main.findViewById(id);
        return rv == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static ViewPager banner(FragmentActivity main) {
        return main.findViewById(R.id.home_banner).findViewById(R.id.loop_view_pager);
    }

    /** The link the app opened, resolved as the device would; TikTokActivity may be absent here. */
    private String opened() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void homeShowsTheServersSlidesAndDramas() {
        FragmentActivity main = openHome();
        // 4 slides served, one of them ended yesterday: VideoUtil.filterValid drops it.
        assertEquals(3, ((LoopPagerAdapter<?>) banner(main).getAdapter()).getRealCount());
        RecyclerView more = main.findViewById(R.id.rv_more);
        assertTrue(host.await(() -> "The Lighthouse Keeper".equals(text(more, R.id.tv_name))
                && "更新到42集".equals(text(more, R.id.tv_last)), 15000));
        assertTrue(host.await(() -> "更新到42集".equals(text(main.findViewById(R.id.rv_recom), R.id.tv_last)), 15000));
    }

    private static String text(RecyclerView rv, int id) {
        View cell = rv.getChildAt(0);
        return cell == null ? null : ((TextView) cell.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the cells' own requests (episode counts), so that no Rx work of this test is still
     * scheduled when the next test's application registers its scheduler hook.
     */
    private void settle(FragmentActivity main) {
        assertTrue(host.await(() -> filled(main.findViewById(R.id.rv_more)) && filled(main.findViewById(R.id.rv_recom)), 15000));
    }

    private static boolean filled(RecyclerView rv) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_last)).length() == 0) {
                return false;
            }
        }
        return rv.getChildCount() == rv.getAdapter().getItemCount();
    }

    @Test
    public void dramaTapsOpenThePlayerAndOtherLinksTheWebPage() {
        FragmentActivity main = openHome();
        ((RecyclerView) main.findViewById(R.id.rv_more)).getChildAt(0).performClick();
        String player = opened();
        assertEquals("lemon://app/tik/tok?stage_id=1&page=1&index=0&choice=false", player);
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(player)).addCategory(Intent.CATEGORY_DEFAULT);
        assertEquals("com.lemon.google.video.TikTokActivity",
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        // A friend's link "stage?id=2" goes through VideoUtil.parseStageId.
        ((RecyclerView) main.findViewById(R.id.rv_recom)).getChildAt(1).performClick();
        assertEquals("lemon://app/tik/tok?stage_id=2&page=1&index=0&choice=false", opened());

        // The banner's pages (all three are built around the current one).
        ViewGroup pager = banner(main);
        Set<String> links = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.image).performClick();
            links.add(opened());
        }
        Set<String> expected = new HashSet<>();
        expected.add("lemon://app/tik/tok?stage_id=1&page=1&index=0&choice=false");
        expected.add("lemon://app/tik/tok?stage_id=3&page=1&index=0&choice=false");
        expected.add("lemon://web?url=" + server.baseUrl() + "page/news");
        assertEquals(expected, links);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfRecommended() {
        FragmentActivity main = openHome();
        RecyclerView more = main.findViewById(R.id.rv_more);
        RecyclerView list = (RecyclerView) more.getParent().getParent();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(host.await(() -> more.getAdapter().getItemCount() == 24, 15000));
        settle(main);
    }
}
