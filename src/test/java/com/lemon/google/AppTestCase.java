package com.lemon.google;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaPlugins;

/**
 * Runs a test in the app as the manifest starts it. The host's part: every test gets a new
 * LemonApplication in the same class loader, and RxJava's plugins allow one scheduler hook per
 * process, so the hook is cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @After
    public void clearSchedulersHook() {
        RxJavaPlugins.getInstance().reset();
    }
}
