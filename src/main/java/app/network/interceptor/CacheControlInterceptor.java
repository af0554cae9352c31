/*
 * Rewrites the cache policy of each outgoing request from the caller's Cache-Control header and
 * from connectivity reported by NetworkUtils. A missing header or the "no-control" marker leaves
 * an online request as sent. Offline, either case lets the cache answer with a stored response up
 * to maxAgeSeconds stale. A header starting with "net-" is parsed by CacheConfig into separate
 * online and offline freshness values in seconds. Any other header value goes out untouched.
 */
package app.network.interceptor;

import android.content.Context;
import android.text.TextUtils;

import app.net.CacheConfig;
import app.util.NetworkUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 网络缓存设置
 */
public class CacheControlInterceptor implements Interceptor {

    private Context context;
    /**
     * Read only on the offline paths, as the max-stale window in seconds for header-less and
     * "no-control" requests.
     */
    private int maxAgeSeconds;

    public CacheControlInterceptor(Context context, int maxAgeSeconds) {
        this.context = context;
        this.maxAgeSeconds = maxAgeSeconds;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cacheControl = request.header("Cache-Control");
        if (TextUtils.isEmpty(cacheControl)) {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
            if (isNetworkConnected) {
                return chain.proceed(request);
            } else {
                Request.Builder builder = request.newBuilder();
                okhttp3.CacheControl.Builder cacheBuilder = new okhttp3.CacheControl.Builder();
                // A max-age of Integer.MAX_VALUE accepts a stored response of any age, and
                // max-stale then tolerates up to maxAgeSeconds past its expiry.
                cacheBuilder.maxAge(Integer.MAX_VALUE, TimeUnit.SECONDS);
                cacheBuilder.maxStale(maxAgeSeconds, TimeUnit.SECONDS);
                builder.cacheControl(cacheBuilder.build());
                return chain.proceed(builder.build());
            }
        } else if ("no-control".equals(cacheControl)) {
            // The "no-control" marker is handled by connectivity. Online it passes the header name
            // to builder.removeHeader. Offline it gets the same policy as a header-less request.
            Request.Builder builder = request.newBuilder();
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
            if (isNetworkConnected) {
                builder.removeHeader("Cache-Control");
            } else {
                okhttp3.CacheControl.Builder cacheBuilder = new okhttp3.CacheControl.Builder();
                cacheBuilder.maxAge(Integer.MAX_VALUE, TimeUnit.SECONDS);
                cacheBuilder.maxStale(maxAgeSeconds, TimeUnit.SECONDS);
                builder.cacheControl(cacheBuilder.build());
            }
            return chain.proceed(builder.build());
        } else if (cacheControl.startsWith("net-")) {
            Request.Builder builder = request.newBuilder();
            // parseCacheKey must return at least two entries: index 0 is the online max-age, index
            // 1 the offline max-age, and index 1 goes to setCacheTag on both paths.
            int[] cacheMills = CacheConfig.parseCacheKey(cacheControl);
            okhttp3.CacheControl policy;
            if (NetworkUtils.isNetworkConnected(context)) {
                okhttp3.CacheControl.Builder cacheBuilder = new okhttp3.CacheControl.Builder();
                cacheBuilder.maxAge(cacheMills[ 0 ], TimeUnit.SECONDS);
                policy = cacheBuilder.build();
                CacheConfig.setCacheTag(cacheMills[ 1 ]);
            } else {
                okhttp3.CacheControl.Builder cacheBuilder = new okhttp3.CacheControl.Builder();
                cacheBuilder.maxAge(cacheMills[ 1 ], TimeUnit.SECONDS);
                policy = cacheBuilder.build();
                CacheConfig.setCacheTag(cacheMills[ 1 ]);
            }
            // Setting cacheControl replaces the "net-..." header value, so that marker is not sent
            // as the request's Cache-Control.
            builder.cacheControl(policy);
            return chain.proceed(builder.build());
        }
        // Any other Cache-Control value reaches this line and is forwarded unchanged.
        return chain.proceed(request);
    }
}
