/*
 * Redirects requests aimed at the production API base to a developer host read from the
 * "sp_key_dev" preferences, and refreshes that host whenever those preferences change.
 */
package app.network.interceptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util.SharedPrefs;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

/**
 * 接口替换:将正式接口地址替换为配置的开发地址
 */
public class HostReplaceInterceptor implements Interceptor, SharedPreferences.OnSharedPreferenceChangeListener {

    private Context context;
    private String devHost;

    public HostReplaceInterceptor(Context context) {
        this.context = context;
        // The listener is registered before the first read. Any later change to that preferences
        // file, under any key, re-reads the host through onSharedPreferenceChanged.
        SharedPrefs.getPrefs(context, "sp_key_dev").registerOnSharedPreferenceChangeListener(this);
        devHost = DevConfig.getDevHost(context);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String url = original.url().toString();
        if (url.contains("https://api.drama-app.example/") && !TextUtils.isEmpty(devHost)) {
            // String.replace swaps every occurrence of the base, and an empty devHost leaves the
            // URL as it was.
            url = url.replace("https://api.drama-app.example/", devHost);
        }
        Request.Builder requestBuilder = original.newBuilder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        devHost = DevConfig.getDevHost(context);
    }
}
