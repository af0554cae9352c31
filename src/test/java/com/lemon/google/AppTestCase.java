/*
 * Base class for tests run inside the app. Before each test it points the app's dev host
 * preference at a shared DramaServer, makes every media source report a fixed length, and creates
 * a fresh AppHost. After each test it tears down in a set order. Subclasses get helpers that drag
 * on views, buy coins, read texts and sign accounts in through the same API client the app uses.
 */
package com.lemon.google;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.LoginBean;
import com.lemon.google.bean.UserBean;
import com.lemon.google.login.LoginManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.util.SessionState;
import dramaserver.DramaServer;
import rx.plugins.RxJavaPlugins;
import rx.schedulers.Schedulers;

/**
 * Runs a test in the app as the manifest starts it, against the stand-in server. The host's part:
 * the server's address goes into the app's dev setting, every media source plays as a one-minute
 * video, and, since every test gets a new LemonApplication in the same class loader (RxJava allows
 * one scheduler hook per process), the activities are closed and the hook, the session and the
 * billing switch are cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Started by the first test and reused by every later test in the same JVM.
     */
    protected static DramaServer server;

    protected AppHost host;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = DramaServer.start(0);
        }
        // commit rather than apply, so the preference is written before the test goes on.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_key_dev", Context.MODE_PRIVATE)
                .edit().putString("key_dev_host", server.baseUrl()).commit();
        // Every source reports a duration of 60000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // A new host per test, so each test starts with an empty stack.
        host = new AppHost();
    }

    @After
    public void resetHost() throws Exception {
        BillingClient.setTestPurchaseResult(false);
        host.close();
        // Requests still running schedule again on the io pool (subscribeOn inside subscribeOn);
        // one scheduled after the reset would register the default hook, and the next test's
        // application could not register its own. So the pool drains first.
        drainIo();
        // Log out only after the io pool is drained, and reset the hook last, once no request can
        // schedule any more.
        LoginManager.getInstance().logout();
        RxJavaPlugins.getInstance().reset();
    }

    /** Waits until the io pool has no request running or queued; false when 10 s ran out. */
    protected boolean drainIo() throws Exception {
        // Reads the io scheduler's private field named executor by reflection; if the class has no
        // such field, this throws NoSuchFieldException.
        Field executor = Schedulers.io().getClass().getDeclaredField("executor");
        executor.setAccessible(true);
        ThreadPoolExecutor io = (ThreadPoolExecutor) executor.get(Schedulers.io());
        // Both checks are needed: the active count misses tasks still queued, and the queue misses
        // tasks already running.
        return host.await(() -> io.getActiveCount() == 0 && io.getQueue().isEmpty(), 10000);
    }

    /** A finger drawn over the view from fromY to toY, in four moves. */
    protected static void drag(View view, float fromY, float toY) {
        // All events share one down time t: the moves fall at t+20 to t+80 and the up at t+100,
        // always at x 100. For example, a drag from 100 to 500 moves through y 200, 300, 400 and
        // 500.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            float y = fromY + (toY - fromY) * i / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** A purchase as the billing stand-in signs it, sent to the server as the app sends it. */
    protected static void buyCoins(String sku) throws Exception {
        // nanoTime keeps purchase tokens distinct, so two buys in one run never share a token.
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + System.nanoTime() + "\",\"purchaseState\":0}";
        // The signature is the Base64 SHA-256 digest of exactly this JSON text, so it must be
        // computed from the same string that is sent.
        String signature = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8)));
        // Blocks until the server replies; the reply itself is not used.
        ApiClient.getApi().createGoogleOrder(json, signature, "bean_buy").toBlocking().first();
    }

    /** The text of the TextView with this id on the activity's screen. */
    protected static String text(Activity activity, int id) {
        // A missing id or a view that is not a TextView ends in an exception here.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Signs a new account in as LoginActivity does once the provider answered: register on the
     * server, keep the session, fetch the profile.
     */
    protected UserBean signIn(String account) {
        // The account string fills the identity arguments, and its token is derived from it, so
        // each account name gives its own login.
        LoginBean login = ApiClient.getApi()
                .registerLogin(account, account, "token-" + account, "google", "app", account, "")
                .toBlocking().first();
        // The session fields are set before fetchUserInfo so that the profile request follows this
        // login.
        SessionState.loginUid = login.getUser_id();
        SessionState.authToken = login.getAuthorization();
        LoginManager.getInstance().fetchUserInfo();
        // Waits up to 5 s for a profile whose user id matches this login. If the wait times out,
        // the bean returned may be null or belong to an earlier session.
        host.await(() -> LoginManager.getInstance().getUserBean() != null
                && login.getUser_id().equals(LoginManager.getInstance().getUserBean().getUser_id()), 5000);
        return LoginManager.getInstance().getUserBean();
    }
}
