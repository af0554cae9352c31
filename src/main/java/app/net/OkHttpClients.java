/*
 * Builds one shared OkHttp call factory on first use, with 30-second connect, write and read
 * timeouts, an on-disk response cache and a fixed set of application interceptors; later calls
 * return that same instance whatever Context they pass.
 */
package app.net;

import android.content.Context;

import app.network.interceptor.CacheControlInterceptor;
import app.network.interceptor.DevConfig;
import app.network.interceptor.HeaderInterceptor;
import app.network.interceptor.HostReplaceInterceptor;
import app.util.DebugLog;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class OkHttpClients {
    private static okhttp3.Call.Factory client;

    public static okhttp3.Call.Factory getClient(Context context) {
        if (client == null) {
            synchronized (OkHttpClients.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // 设置超时
                    builder.connectTimeout(30L, TimeUnit.SECONDS);
                    builder.writeTimeout(30L, TimeUnit.SECONDS);
                    builder.readTimeout(30L, TimeUnit.SECONDS);
                    //网络请求拦截器只放到debug中
                    if (DebugLog.isDebug()) {
                        okhttp3.logging.HttpLoggingInterceptor logInterceptor = new okhttp3.logging.HttpLoggingInterceptor();//日志拦截器
                        logInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);
                        builder.interceptors().add(logInterceptor);//添加到拦截器集合
                    }
                    // The cache sits in a responses folder inside context.getFilesDir() and holds
                    // at most 10L * 1024 * 1024 = 10,485,760 bytes.
                    builder.cache(new okhttp3.Cache(new File(context.getFilesDir(), "responses"), 10L * 1024 * 1024));//设置缓存目录
                    if (DevConfig.isDevEnv()) {
                        builder.interceptors().add(new HostReplaceInterceptor(context));//host自动替换的拦截器
                    }
                    builder.interceptors().add(new HeaderInterceptor());//自动添加公共请求头的拦截器
                    // 24 * 60 * 60 passes 86,400 seconds, one day.
                    builder.interceptors().add(new CacheControlInterceptor(context, 24 * 60 * 60));
                    client = builder.build();
                }
            }
        }
        return client;
    }

    private OkHttpClients() {
    }
}
