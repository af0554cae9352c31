/*
 * A Robolectric shadow that replaces SoLoader.init(Context, int) with an empty body, so code that
 * calls it while the app starts carries on without loading native libraries.
 */
package com.lemon.google;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric gives the app no native library folder, so Fresco's start of its
 * native loader would fail. Nothing here decodes images natively; starting the loader does nothing.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}
