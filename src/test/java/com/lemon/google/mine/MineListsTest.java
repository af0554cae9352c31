/*
 * Tests of the favourites and history screens, which show a grid of dramas, an empty line or an
 * error view depending on what the server returns. The test data is created through LemonApi, and
 * the expected titles and episode lines are read back from the same API, not hard-coded. The shown
 * helpers walk the view tree to find the visible TextView with a given id, because each state's
 * layout can reuse that id. firstCell forces measure and layout on every poll, because Robolectric
 * does not lay out the grid by itself.
 */
package com.lemon.google.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.google.AppTestCase;
import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.api.LemonApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.SessionState;

/** Favourites and watch history: grids filled from the server, empty and error views. */
public class MineListsTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LemonApi api = ApiClient.getApi();

    /** The TextView with this id that is on screen, or null. */
    private static TextView shown(View view, int id) {
        // The walk is depth-first and returns the first visible match, so a hidden view with the
        // same id in another state's layout is skipped.
        if (view.getId() == id && view.isShown() && view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String shownText(Activity activity, int id) {
        // The wait's result is ignored; if nothing shows within 5 seconds, null is returned and
        // the caller's assertEquals fails.
        host.await(() -> shown(activity.getWindow().getDecorView(), id) != null, 5000);
        TextView view = shown(activity.getWindow().getDecorView(), id);
        return view == null ? null : view.getText().toString();
    }

    /** Waits for the grid's first drama cell and its title and episode line, which load per cell. */
    private View firstCell(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertTrue(host.await(() -> {
            // 1080 pixels wide with unbounded height, so the grid creates its first cell.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            grid.layout(0, 0, 1080, grid.getMeasuredHeight());
            TextView number = grid.getChildCount() == 0 ? null : grid.getChildAt(0).findViewById(R.id.tv_history_number);
            TextView name = grid.getChildCount() == 0 ? null : grid.getChildAt(0).findViewById(R.id.tv_history_name);
            // Title and episode line are loaded per cell after the cell exists, so both must be
            // non-empty.
            return number != null && number.length() > 0 && name.length() > 0;
        }, 5000));
        return grid.getChildAt(0);
    }

    private void assertCellShowsStage(View cell, int stageId) {
        assertEquals(api.getStageDetail(stageId).toBlocking().first().getTitle(),
                ((TextView) cell.findViewById(R.id.tv_history_name)).getText().toString());
        // The episode line is "更新到" plus the stage's last chapter number plus "集".
        assertEquals("更新到" + api.getLastChapter(stageId).toBlocking().first().getNumber() + "集",
                ((TextView) cell.findViewById(R.id.tv_history_number)).getText().toString());
    }

    @Test
    public void favouritesEmptyThenShowTheAddedDrama() {
        signIn("fav-" + System.nanoTime());
        Activity empty = host.start(new Intent(app, MyCollectionActivity.class));
        assertEquals("暂无收藏记录", shownText(empty, R.id.empty_text));
        // The empty line is the list's own: state 3 shows the list, under the toolbar.
        assertTrue(empty.findViewById(R.id.recycler_view).isShown());
        empty.finish();

        // Adds stage 2 to the account's favourites on the server directly.
        assertTrue(api.addCollection(2).toBlocking().first().isSuccess());
        Activity favourites = host.start(new Intent(app, MyCollectionActivity.class));
        assertCellShowsStage(firstCell(favourites), 2);
    }

    @Test
    public void historyShowsWatchedDramaAndClearsAllAfterConfirming() {
        signIn("hist-" + System.nanoTime());
        // Takes the first chapter of stage 3 so a history entry can be created for it.
        int chapterId = api.getChapterList(3, 1, 30).toBlocking().first().get(0).getId();
        assertTrue(api.createHistory(3, chapterId).toBlocking().first().isSuccess());
        HistoryActivity history = (HistoryActivity) host.start(new Intent(app, HistoryActivity.class));
        assertCellShowsStage(firstCell(history), 3);

        // rightImage is the clear-all button; it asks for confirmation in a dialog first.
        history.rightImage.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("暂无观看记录", shownText(history, R.id.empty_text));
        // Clearing empties the history on the server, not only on screen.
        assertTrue(api.getHistory(1, 12).toBlocking().first().isEmpty());
    }

    @Test
    public void historyShowsErrorViewForUnknownSessionAndRetries() {
        // An unknown uid and token make the server reject the request, so the screen shows its
        // error view.
        SessionState.loginUid = "0";
        SessionState.authToken = "unknown";
        Activity history = host.start(new Intent(app, HistoryActivity.class));
        View back = history.findViewById(R.id.error_iv_back);
        // The back icon is part of the error view, so it being shown means the error state is up.
        assertTrue(host.await(back::isShown, 5000));

        signIn("retry-" + System.nanoTime());
        ((View) back.getParent()).performClick();
        assertEquals("暂无观看记录", shownText(history, R.id.empty_text));
        assertFalse(back.isShown());
    }
}
