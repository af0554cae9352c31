/*
 * Tests of MineFragment, added on its own to a plain FragmentActivity before each test. Signed
 * out, the tab shows the login prompt and its entries ask for sign-in; signed in, it shows the
 * profile and opens the real screens. Sign-in and sign-out reach the tab through events 104 and
 * 105 while it is showing. started pops Robolectric's intent queues to read which screen a click
 * requested.
 */
package com.lemon.google.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lemon.google.AppTestCase;
import com.lemon.google.R;
import com.lemon.google.login.LoginActivity;
import com.lemon.google.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab, hosted in a plain support activity. */
public class MineFragmentTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;

    @Before
    public void showTab() {
        // commitNow adds the fragment at once, so its views exist before any test reads them.
        activity = (FragmentActivity) host.start(new Intent(app, FragmentActivity.class));
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MineFragment()).commitNow();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen the app asked for last, taken off the queue so the host does not open it. */
    private String started() {
        // Pops the plain copy, so the for-result entry read next belongs to the same start.
        shadowOf(app).getNextStartedActivity();
        return shadowOf(app).getNextStartedActivityForResult().intent.getComponent().getClassName();
    }

    @Test
    public void signedOutShowsPromptAndEntriesOpenSignIn() {
        assertEquals("点击登录", text(R.id.tv_name));
        assertEquals("0", text(R.id.tv_money));
        // Signed out, each of these entries asks for sign-in instead of opening its screen.
        for (int id : new int[]{R.id.img_photo, R.id.rl_coll, R.id.rl_history, R.id.tv_recharge, R.id.tv_detailed}) {
            activity.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), started());
        }
        // Settings opens even when signed out, with a plain start, so it appears on top after
        // idling.
        activity.findViewById(R.id.rl_set).performClick();
        host.idle();
        assertEquals(SetActivity.class, host.top().getClass());
    }

    @Test
    public void signedInShowsProfileAndFollowsEvents104And105() {
        String account = "mine-" + System.nanoTime();
        signIn(account); // the profile arrives with event 104, while the tab is showing
        assertEquals(account, text(R.id.tv_name));
        assertEquals("0", text(R.id.tv_money));
        activity.findViewById(R.id.tv_recharge).performClick();
        // Signed in, Recharge opens its own screen instead of the login screen.
        assertEquals(RechargeActivity.class.getName(), started());
        activity.findViewById(R.id.rl_coll).performClick();
        host.idle();
        assertEquals(MyCollectionActivity.class, host.top().getClass());

        LoginManager.getInstance().logout(); // event 105
        host.idle();
        // The tab returns to the login prompt as soon as event 105 is handled.
        assertEquals("点击登录", text(R.id.tv_name));
    }
}
