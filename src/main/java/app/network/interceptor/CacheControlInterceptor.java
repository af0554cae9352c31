package app.network.interceptor;

import android.content.Context;
import android.text.TextUtils;

import app.net.CacheConfig;
import app.util.NetworkUtils;

import d.a0;
import d.c0;
import d.u;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 网络缓存设置
 */
public class CacheControlInterceptor implements u {

    private Context context;
    private int maxAgeSeconds;

    public CacheControlInterceptor(Context context, int maxAgeSeconds) {
        this.context = context;
        this.maxAgeSeconds = maxAgeSeconds;
    }

    /**
     * Branches on the request's "Cache-Control" header: absent, the marker "no-control", or a
     * "net-" key parsed by CacheConfig. Any other value passes through unchanged.
     */
    @Override
    public c0 a(a_2 chain) throws IOException {
        a0 request = chain.d();
        String cacheControl = request.a("Cache-Control");
        // With no header, requests pass untouched while connected. Offline they get a built policy
        // from Integer.MAX_VALUE and maxAgeSeconds.
        if (TextUtils.isEmpty(cacheControl)) {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
            if (isNetworkConnected) {
                return chain.a(request);
            } else {
                a0.a_2 builder = request.f();
                d.d_2.a_2 cacheBuilder = new d.d_2.a_2();
                cacheBuilder.a(Integer.MAX_VALUE, TimeUnit.SECONDS);
                cacheBuilder.b(maxAgeSeconds, TimeUnit.SECONDS);
                builder.a(cacheBuilder.a());
                return chain.a(builder.a());
            }
        } else if ("no-control".equals(cacheControl)) {
            // The "no-control" marker is handled by connectivity. Online it passes the header name
            // to builder.a. Offline it gets the same policy as a header-less request.
            a0.a_2 builder = request.f();
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
            if (isNetworkConnected) {
                builder.a("Cache-Control");
            } else {
                d.d_2.a_2 cacheBuilder = new d.d_2.a_2();
                cacheBuilder.a(Integer.MAX_VALUE, TimeUnit.SECONDS);
                cacheBuilder.b(maxAgeSeconds, TimeUnit.SECONDS);
                builder.a(cacheBuilder.a());
            }
            return chain.a(builder.a());
        } else if (cacheControl.startsWith("net-")) {
            a0.a_2 builder = request.f();
            // cacheMills[0] is used online and cacheMills[1] offline, both passed as seconds. The
            // cache tag is always set to cacheMills[1].
            int[] cacheMills = CacheConfig.parseCacheKey(cacheControl);
            d.d_2 cacheControl1;
            if (NetworkUtils.isNetworkConnected(context)) {
                d.d_2.a_2 cacheBuilder = new d.d_2.a_2();
                cacheBuilder.a(cacheMills[ 0 ], TimeUnit.SECONDS);
                cacheControl1 = cacheBuilder.a();
                CacheConfig.setCacheTag(cacheMills[ 1 ]);
            } else {
                d.d_2.a_2 cacheBuilder = new d.d_2.a_2();
                cacheBuilder.a(cacheMills[ 1 ], TimeUnit.SECONDS);
                cacheControl1 = cacheBuilder.a();
                CacheConfig.setCacheTag(cacheMills[ 1 ]);
            }
            builder.a(cacheControl1);
            return chain.a(builder.a());
        }
        return chain.a(request);
    }
}
