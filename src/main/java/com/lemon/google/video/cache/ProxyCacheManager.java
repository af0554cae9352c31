package com.lemon.google.video.cache;

import android.content.Context;

import c.b.a.f_2;
import c.b.a.r;

public class ProxyCacheManager {
    private static f_2 cache;

    /**
     * getInstance runs first so the cache field is set before it is read.
     */
    public static boolean isAvailable(Context context) {
        ProxyCacheManager.getInstance(context);
        return r.a(cache.a());
    }

    /**
     * Builds only on the first call; later calls ignore the context and return the stored
     * instance.
     */
    public static f_2 getInstance(Context context) {
        f_2 cache = ProxyCacheManager.cache;
        if (cache == null) {
            cache = ProxyCacheManager.createCache(context);
            ProxyCacheManager.cache = cache;
        }
        return cache;
    }

    private static f_2 createCache(Context context) {
        f_2.b_2 builder = new f_2.b_2(context);
        builder.a(536870912L);  // 512 MB

        return builder.a();
    }
}
