/*
 * Lazily creates one default OkHttpClient and hands that same instance to every caller.
 */
package com.github.mivaza;

import okhttp3.OkHttpClient;

/**
 * The plain OkHttpClient that Fresco's image pipeline fetches with, made once.
 */
public final class OkHttpClientProvider {

    private static OkHttpClient client;

    private OkHttpClientProvider() {
    }

    /**
     * synchronized, so two threads calling first at the same time cannot each build a client.
     */
    public static synchronized OkHttpClient get() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
