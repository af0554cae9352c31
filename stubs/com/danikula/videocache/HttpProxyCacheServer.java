// Stand-in for AndroidVideoCache's HttpProxyCacheServer (DKPlayer's fork), which no repository
// serves. It keeps only what ProxyCacheManager calls: a cache folder under the app's cache dir.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

/** Owns the video cache folder; no local proxy runs, so nothing is written to it here. */
public class HttpProxyCacheServer {
    private final File cacheRoot;

    private HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    /** The folder that holds cached video files. */
    public File getCacheRoot() {
        return cacheRoot;
    }

    public static final class Builder {
        /** Taken as the library takes it; with nothing cached here, no limit comes into play. */
        private long maxCacheSize = 512 * 1024 * 1024;
        private final File cacheRoot;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            cacheRoot.mkdirs();
            return new HttpProxyCacheServer(cacheRoot);
        }
    }
}
