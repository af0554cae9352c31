package com.lemon.google;

import android.content.Context;

import app.util.SessionState;

import dramaserver.DramaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaPlugins;

/**
 * Runs a test in the app as the manifest starts it. The host's part: every test gets a new
 * LemonApplication in the same class loader, and RxJava's plugins allow one scheduler hook per
 * process, so the hook is cleared after each test. The app's HTTP client is also built once per
 * class loader and keeps the dev host it first read, so one stand-in server serves every test,
 * and each test's app is pointed at it as the start does (preference sp_key_dev / key_dev_host).
 * The session, static in the app, is cleared after each test like a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static DramaServer server;

    @Before
    public void pointAppAtStandInServer() {
        if (server == null) {
            server = DramaServer.start(0);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_key_dev", Context.MODE_PRIVATE)
                .edit().putString("key_dev_host", server.baseUrl()).commit();
    }

    @After
    public void clearSchedulersHook() {
        RxJavaPlugins.getInstance().reset();
    }

    @After
    public void clearSession() {
        SessionState.loginUid = "";
        SessionState.authToken = "";
    }
}
