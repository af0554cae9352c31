package com.lemon.google;

import android.content.Context;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.util.SessionState;
import dramaserver.DramaServer;
import rx.plugins.RxJavaPlugins;

/**
 * Runs a test in the app as the manifest starts it, against the stand-in server. The host's part:
 * the server's address goes into the app's dev setting, every media source plays as a one-minute
 * video, and, since every test gets a new LemonApplication in the same class loader while RxJava
 * allows one scheduler hook per process, the hook and the session are cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static DramaServer server;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = DramaServer.start(0);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_key_dev", Context.MODE_PRIVATE)
                .edit().putString("key_dev_host", server.baseUrl()).commit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @After
    public void resetHost() {
        RxJavaPlugins.getInstance().reset();
        SessionState.loginUid = "";
        SessionState.authToken = "";
        BillingClient.setTestPurchaseResult(false);
    }
}
