/*
 * Tests of LoginActivity's Google and Facebook buttons and of LoginManager.logout. The test
 * subscribes to EventBus for its whole run and records every message code in events, so a test can
 * check which codes a sign-in or sign-out posted. signInWith opens the login screen, clicks a
 * button and waits until LoginManager holds a profile. The tests run against a server that keeps
 * accounts across tests, so the Google test first deletes any earlier account for its id.
 */
package com.lemon.google.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.util.SessionState;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lemon.google.AppTestCase;
import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.LoginBean;
import com.solmetec.library.base.bean.EventBusMsgBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** LoginActivity's Google and Facebook sign-ins against the stand-in server, and signing out. */
public class LoginActivityTest extends AppTestCase {

    /** The one account the Google sign-in stand-in signs in. */
    private static final String GOOGLE_ID = "100000000000000000001";

    /**
     * Codes of every EventBusMsgBean posted while this test is registered, in the order they were
     * posted.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusMsgBean msg) {
        events.add(msg.getCode());
    }

    @Before
    public void listen() {
        // Registering before each test and unregistering after it keeps one test's events out of
        // the next test's list.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /** Opens the login screen and clicks the given view; waits until the profile is fetched. */
    private Activity signInWith(int viewId) {
        Activity login = host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(viewId).performClick();
        // The wait's result is not asserted here; each test checks the session afterwards.
        host.await(() -> LoginManager.getInstance().getUserBean() != null, 5000);
        return login;
    }

    @Test
    public void googleSignInRegistersFirstThenLogsStraightIn() {
        // the server keeps accounts for the whole run: make the stand-in's account unknown again
        LoginBean known = ApiClient.getApi().checkLogin(GOOGLE_ID, GOOGLE_ID, "t", "google", "app").toBlocking().first();
        // A successful check means an earlier run already created the account, so the test signs
        // in as it, deletes it and signs out.
        if (known.isSuccess()) {
            // destroyUser acts on the session set here, so both fields must be filled before the
            // call.
            SessionState.loginUid = known.getUser_id();
            SessionState.authToken = known.getAuthorization();
            ApiClient.getApi().destroyUser().toBlocking().first();
            LoginManager.getInstance().logout();
        }

        Activity login = signInWith(R.id.ll_google);
        assertTrue(SessionState.isLoggedIn());
        assertTrue(login.isFinishing());
        // Event 106 must be among those posted during the first Google sign-in.
        assertTrue(events.contains(106));
        // only the register call that follows code 105 sends the account's name and photo
        assertEquals("Local User", LoginManager.getInstance().getUserBean().getNickname());
        assertEquals("file:///stub/google/local-user.png", LoginManager.getInstance().getUserBean().getAvatar());
        // The uid is kept to show that the second sign-in reuses the account instead of
        // registering again.
        String userId = SessionState.loginUid;

        LoginManager.getInstance().logout();
        // The account is known now, so this sign-in must log straight in with the same uid.
        signInWith(R.id.ll_google);
        assertEquals(userId, SessionState.loginUid);
        assertEquals(userId, LoginManager.getInstance().getUserBean().getUser_id());
    }

    @Test
    public void facebookSignIn() {
        // login_button is the Facebook button.
        Activity login = signInWith(R.id.login_button);
        assertTrue(SessionState.isLoggedIn());
        assertTrue(login.isFinishing());
        assertEquals("Local User", LoginManager.getInstance().getUserBean().getNickname());
    }

    @Test
    public void failedGoogleSignInShowsToastAndSignsInNobody() {
        // Makes the next Google sign-in fail with status code 7.
        GoogleSignIn.failNextSignIn(7);
        Activity login = host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.ll_google).performClick();
        // Idling lets the failure callback run and show its toast.
        host.idle();
        assertEquals("请查看网络是否连接", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionState.isLoggedIn());
        // After a failure the screen stays open so the user can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void signOutClearsSessionAndPosts105() {
        signIn("out-" + System.nanoTime());
        LoginManager.getInstance().logout();
        assertFalse(SessionState.isLoggedIn());
        // Logging out resets the uid to an empty string, not to null.
        assertEquals("", SessionState.loginUid);
        assertNull(LoginManager.getInstance().getUserBean());
        // The last event posted is 105, the sign-out.
        assertEquals(Integer.valueOf(105), events.get(events.size() - 1));
    }
}
