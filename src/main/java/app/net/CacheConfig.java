/*
 * Keeps a per-thread cache type, and turns a cache type plus a maximum age in seconds into a
 * net-type-seconds key and back; for non-negative numbers parseCacheKey returns exactly the pair
 * buildCacheKey was given.
 */
package app.net;

import java.util.concurrent.TimeUnit;

/**
 * 缓存配置.
 */

public class CacheConfig {
    /**
     * Each thread sees only the value it set through setCacheTag, boxed to Integer; a thread that
     * never set one gets null from this ThreadLocal.
     */
    private static final ThreadLocal<Integer> currentCacheTag = new ThreadLocal<>();

    // 构建各时长的缓存控制
    static {
        okhttp3.CacheControl.Builder noAgeBuilder = new okhttp3.CacheControl.Builder();
        noAgeBuilder.maxAge(0, TimeUnit.SECONDS);
        noAgeBuilder.build().toString();
        buildCacheKey(0, 300);
        okhttp3.CacheControl.Builder maxBuilder = new okhttp3.CacheControl.Builder();
        maxBuilder.maxAge(Integer.MAX_VALUE, TimeUnit.SECONDS);
        maxBuilder.build().toString();
        okhttp3.CacheControl.Builder halfHourBuilder = new okhttp3.CacheControl.Builder();
        halfHourBuilder.maxAge(1800, TimeUnit.SECONDS);
        halfHourBuilder.build().toString();
        okhttp3.CacheControl.Builder hourBuilder = new okhttp3.CacheControl.Builder();
        hourBuilder.maxAge(3600, TimeUnit.SECONDS);
        hourBuilder.build().toString();
        okhttp3.CacheControl.Builder minuteBuilder = new okhttp3.CacheControl.Builder();
        minuteBuilder.maxAge(60, TimeUnit.SECONDS);
        minuteBuilder.build().toString();
        okhttp3.CacheControl.Builder dayBuilder = new okhttp3.CacheControl.Builder();
        dayBuilder.maxAge(86400, TimeUnit.SECONDS);
        dayBuilder.build().toString();
        okhttp3.CacheControl.Builder longBuilder = new okhttp3.CacheControl.Builder();
        longBuilder.maxAge(1000000, TimeUnit.SECONDS);
        longBuilder.build().toString();
        okhttp3.CacheControl.FORCE_NETWORK.toString();
    }

    /**
     * E.g. type 2 and 300 seconds give net-2-300.
     */
    public static String buildCacheKey(int type, int maxSeconds) {
        return "net-" + type + "-" + maxSeconds;
    }

    /**
     * 设置当前的缓存属性.
     */
    public static void setCacheTag(int type) {
        currentCacheTag.set(type);
    }

    public static int[] parseCacheKey(String cacheHeader) {
        // Searching from index 1 skips the first character; in net-2-300 the dashes sit at 3 and
        // 5, so type is the text between them, "2", and max age is everything after index 5,
        // "300".
        int start = 1;
        int flagIndex = cacheHeader.indexOf("-", start);
        int flagIndex2 = cacheHeader.indexOf("-", flagIndex + 1);
        int type = -1;
        int maxAge = -1;
        if (flagIndex == -1 || flagIndex2 == -1) {
            // 啥也没有
            return new int[]{type, maxAge};
        }
        // Each part falls back to -1 on its own: net-x-300 gives {-1, 300}, and net--2-60 gives
        // {-1, -1} because the second dash is taken as the separator.
        try {
            type = Integer.parseInt(cacheHeader.substring(flagIndex + 1, flagIndex2));
        } catch (NumberFormatException e) {
        }

        try {
            maxAge = Integer.parseInt(cacheHeader.substring(flagIndex2 + 1));
        } catch (NumberFormatException e) {
        }
        return new int[]{type, maxAge};
    }
}
