package app.net;

import android.content.Context;

import app.network.interceptor.CacheControlInterceptor;
import app.network.interceptor.DevConfig;
import app.network.interceptor.HeaderInterceptor;
import app.network.interceptor.HostReplaceInterceptor;
import app.util.DebugLog;

import d.x;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class OkHttpClients {
    private static d.e_2.a_2 client;

    /**
     * Built once per process. The first caller's context fixes the cache directory, and the debug
     * and dev flags are read only at that point.
     */
    public static d.e_2.a_2 getClient(Context context) {
        if (client == null) {
            synchronized (OkHttpClients.class) {
                if (client == null) {
                    x.b_2 builder = new x.b_2();
                    // 设置超时
                    builder.a(30L, TimeUnit.SECONDS);
                    // All three timeouts are 30 seconds.
                    builder.c(30L, TimeUnit.SECONDS);
                    builder.b(30L, TimeUnit.SECONDS);
                    //网络请求拦截器只放到debug中
                    if (DebugLog.isDebug()) {
                        d.i0.a_2 logInterceptor = new d.i0.a_2();//日志拦截器
                        logInterceptor.a(d.i0.a_2.a_3.BASIC);
                        builder.b().add(logInterceptor);//添加到拦截器集合
                    }
                    // 10L * 1024 * 1024 = 10,485,760 bytes of cache under filesDir/responses. The
                    // long literal keeps the product in long arithmetic.
                    builder.a(new d.c_2(new File(context.getFilesDir(), "responses"), 10L * 1024 * 1024));//设置缓存目录
                    if (DevConfig.isDevEnv()) {
                        builder.b().add(new HostReplaceInterceptor(context));//host自动替换的拦截器
                    }
                    builder.b().add(new HeaderInterceptor());//自动添加公共请求头的拦截器
                    // 24 * 60 * 60 = 86400 seconds, which is one day.
                    builder.b().add(new CacheControlInterceptor(context, 24 * 60 * 60));
                    client = builder.a();
                }
            }
        }
        return client;
    }

    private OkHttpClients() {
    }
}
