/*
 * Robolectric tests that drive the app from the launcher through MainActivity's tabs and the Home
 * screen, against the test server held by AppTestCase. Each test begins with openHome, which waits
 * until Home's banner and both lists hold their first page. After that, tests either click views
 * and read Robolectric's queue of started intents through opened, or wait on view state with
 * host.await. The helpers count, banner and text find Home's views by id and return -1 or null
 * while a view is not yet laid out, so they can be polled safely.
 */
package com.lemon.google.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.google.AppTestCase;
import com.lemon.google.MainActivity;
import com.lemon.google.R;
import com.lemon.google.StartActivity;
import com.solmetec.library.views.autopage.LoopPagerAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import app.util.ScreenUtil;

/** The start, the main tabs and Home, from the launcher, against the stand-in server. */
public class HomeTest extends AppTestCase {

    /**
     * Robolectric's application, used to read the queue of started intents and to resolve links
     * through the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches the app and waits for Home's first page: 3 slides, 6 friends, 12 recommended. */
    private MainActivity openHome() {
        // A launch must first show StartActivity, which hands over to MainActivity within 15
        // seconds.
        assertTrue(host.launch() instanceof StartActivity);
        assertTrue(host.await(() -> host.top() instanceof MainActivity, 15000));
        MainActivity main = (MainActivity) host.top();
        // All three conditions are checked together on each poll, so the method returns only once
        // the banner and both lists are loaded.
        assertTrue(host.await(() -> count(main, R.id.rv_more) == 12 && count(main, R.id.rv_recom) == 6
                && banner(main).getAdapter() != null, 15000));
        return main;
    }

    private static int count(MainActivity main, int id) {
        RecyclerView rv = main.findViewById(id);
        // Returns -1 rather than 0 when the list is not in the layout yet, so a missing view never
        // passes for an empty list.
        return rv == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static ViewPager banner(MainActivity main) {
        // The pager is searched only inside the banner, so no other pager with the same id is
        // picked up.
        return main.findViewById(R.id.home_banner).findViewById(R.id.loop_view_pager);
    }

    /** The link the app opened last, read before the host follows it. */
    private String opened() {
        // Robolectric records each start in two queues, a plain one and a for-result one; this
        // discards the for-result copy so the two queues stay in step.
        shadowOf(app).getNextStartedActivityForResult();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Every tap tested here navigates by an ACTION_VIEW link, so the data string is the whole
        // destination.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void launcherOpensMainWithHomeFilledFromTheServer() {
        MainActivity main = openHome();
        // The tab container holds Home on launch, before any tab is clicked.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
        // 4 slides served, one of them ended yesterday: VideoUtil.filterValid drops it.
        assertEquals(3, ((LoopPagerAdapter<?>) banner(main).getAdapter()).getRealCount());
        RecyclerView more = main.findViewById(R.id.rv_more);
        // Cell text is bound after the item count is set, so the wait goes on until the first cell
        // shows both the title and the episode line.
        assertTrue(host.await(() -> "The Lighthouse Keeper".equals(text(more, R.id.tv_name))
                && "更新到42集".equals(text(more, R.id.tv_last)), 15000));
        assertTrue(host.await(() -> "更新到42集".equals(text(main.findViewById(R.id.rv_recom), R.id.tv_last)), 15000));
    }

    private static String text(RecyclerView rv, int id) {
        // Only the first attached child is read; it is null until the list has been laid out,
        // which keeps the await polling.
        View cell = rv.getChildAt(0);
        return cell == null ? null : ((TextView) cell.findViewById(id)).getText().toString();
    }

    /** MainActivity's tag for a tab's fragment. */
    private static String tag(int tabId) {
        // Built from the container id and the tab's view id, so each tab's fragment has one fixed
        // tag that findFragmentByTag can look up.
        return "android:switcher:" + R.id.content + ":" + tabId;
    }

    @Test
    public void tabsKeepTheirFragments() {
        MainActivity main = openHome();
        FragmentManager fm = main.getSupportFragmentManager();
        View tabs = main.findViewById(R.id.ll_tab);
        // Home's instance is kept so that, after several switches, the test can check it was
        // reused and not recreated.
        Fragment home = fm.findFragmentByTag(tag(R.id.tab_ll_home));

        main.findViewById(R.id.tab_ll_recom).performClick();
        // Idling runs the pending fragment transaction before the lookup.
        host.idle();
        Fragment recom = fm.findFragmentByTag(tag(R.id.tab_ll_recom));
        assertTrue(home.isHidden());
        assertFalse(recom.isHidden());
        assertTrue(main.findViewById(R.id.tab_ll_recom).isSelected());
        // On the Recommended tab the tab bar turns dark; when the test returns to Home it must be
        // white again.
        assertEquals(main.getResources().getColor(R.color.color_222222), ((ColorDrawable) tabs.getBackground()).getColor());

        // Mine is visited too, so all three fragments exist before their identity is checked.
        main.findViewById(R.id.tab_mine).performClick();
        host.idle();
        Fragment mine = fm.findFragmentByTag(tag(R.id.tab_mine));
        main.findViewById(R.id.tab_ll_recom).performClick();
        host.idle();
        main.findViewById(R.id.tab_ll_home).performClick();
        host.idle();
        // assertSame shows that switching tabs hides and shows the existing fragments instead of
        // replacing them.
        assertSame(home, fm.findFragmentByTag(tag(R.id.tab_ll_home)));
        assertSame(recom, fm.findFragmentByTag(tag(R.id.tab_ll_recom)));
        assertSame(mine, fm.findFragmentByTag(tag(R.id.tab_mine)));
        assertFalse(home.isHidden());
        assertTrue(recom.isHidden() && mine.isHidden());
        // A tab's selected state follows the current tab, so Recommended loses it when Home is
        // chosen.
        assertFalse(main.findViewById(R.id.tab_ll_recom).isSelected());
        assertEquals(main.getResources().getColor(R.color.white), ((ColorDrawable) tabs.getBackground()).getColor());
    }

    @Test
    public void dramaTapsOpenThePlayerAndOtherLinksTheWebPage() {
        MainActivity main = openHome();
        ((RecyclerView) main.findViewById(R.id.rv_more)).getChildAt(0).performClick();
        String player = opened();
        // The first recommended cell is stage 1, opened at page 1, index 0, with the chapter
        // picker off.
        assertEquals("lemon://app/tik/tok?stage_id=1&page=1&index=0&choice=false", player);
        // An implicit VIEW intent needs CATEGORY_DEFAULT to match an activity, so the link
        // resolves the same way the system would resolve it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(player)).addCategory(Intent.CATEGORY_DEFAULT);
        assertEquals("com.lemon.google.video.TikTokActivity",
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        // A friend's link "stage?id=2" goes through VideoUtil.parseStageId.
        ((RecyclerView) main.findViewById(R.id.rv_recom)).getChildAt(1).performClick();
        // The second friend cell carries stage 2 and yields the same player link form.
        assertEquals("lemon://app/tik/tok?stage_id=2&page=1&index=0&choice=false", opened());

        // The banner's pages (all three are built around the current one).
        ViewGroup pager = banner(main);
        // A set is used because the loop pager's page order depends on the current slide, while
        // the three links themselves do not.
        Set<String> links = new HashSet<>();
        // Only the pages currently attached are clicked: the current one and its two neighbours.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.image).performClick();
            links.add(opened());
        }
        Set<String> expected = new HashSet<>();
        expected.add("lemon://app/tik/tok?stage_id=1&page=1&index=0&choice=false");
        expected.add("lemon://app/tik/tok?stage_id=3&page=1&index=0&choice=false");
        // A web slide is wrapped as a web link whose url parameter is the server's page address.
        expected.add("lemon://web?url=" + server.baseUrl() + "page/news");
        assertEquals(expected, links);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfRecommended() throws Exception {
        MainActivity main = openHome();
        RecyclerView more = main.findViewById(R.id.rv_more);
        // The inner list sits two levels below the outer list that scrolls and pages the screen.
        RecyclerView list = (RecyclerView) more.getParent().getParent();
        // Scrolling to the last item of the outer list triggers the load of the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // 24 is the first page's 12 items plus another 12 from page two.
        assertTrue(host.await(() -> more.getAdapter().getItemCount() == 24, 15000));

        // The banner and the adverts stay those of the first page (the served slides end there).
        assertTrue(drainIo());
        host.idle();
        // The banner's 12dp top padding is still the one set for the first page.
        assertEquals(ScreenUtil.dpToPx(12.0F), main.findViewById(R.id.banner_layout).getPaddingTop());
        assertEquals(3, ((LoopPagerAdapter<?>) banner(main).getAdapter()).getRealCount());
        assertEquals(6, count(main, R.id.rv_recom));
    }

    @Test
    public void pickerOpenedPastTheLastChapterShowsTheLastRange() {
        // Page 3 of stage 1, which has 42 chapters: the picker gets episode 61.
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("lemon://app/tik/tok?stage_id=1&page=3&index=0&choice=true")));
        Activity picker = host.top();
        assertTrue(picker instanceof ChoiceCollectActivity);
        // The card list is inflated only after loading, hence the null check before its adapter is
        // read.
        assertTrue(host.await(() -> picker.findViewById(R.id.rv_card) != null
                && ((RecyclerView) picker.findViewById(R.id.rv_card)).getAdapter().getItemCount() == 12, 5000));
        // The count shows the stage's total of 42 chapters, not the page that was asked for.
        assertEquals(" (42)", text(picker, R.id.tv_number));
    }
}
