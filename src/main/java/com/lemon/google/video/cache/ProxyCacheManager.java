/*
 * Builds one HttpProxyCacheServer on first request, caps its cached data at 512 MB, and shares it
 * through a static field. The Context from the first call is the one used to build it. clearCache
 * deletes the files under that server's cache root.
 */
package com.lemon.google.video.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.StorageUtils;

public class ProxyCacheManager {
    private static HttpProxyCacheServer cache;

    public static boolean clearCache(Context context) {
        // Makes sure the server exists so its cache root can be read.
        ProxyCacheManager.getInstance(context);
        return StorageUtils.deleteFiles(cache.getCacheRoot());
    }

    public static HttpProxyCacheServer getInstance(Context context) {
        if (cache == null) {
            cache = createCache(context);
        }
        return cache;
    }

    private static HttpProxyCacheServer createCache(Context context) {
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context);
        builder.maxCacheSize(536870912L);  // 512 MB

        return builder.build();
    }
}
