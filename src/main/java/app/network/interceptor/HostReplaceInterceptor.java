package app.network.interceptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util.SharedPrefs;

import d.a0;
import d.c0;
import d.u;

import java.io.IOException;

/**
 * 接口替换:将正式接口地址替换为配置的开发地址
 */
public class HostReplaceInterceptor implements u, SharedPreferences.OnSharedPreferenceChangeListener {

    private Context context;
    private String devHost;

    public HostReplaceInterceptor(Context context) {
        this.context = context;
        // The listener is registered before devHost is first read, so later edits to "sp_key_dev"
        // refresh the cached host.
        SharedPrefs.getPrefs(context, "sp_key_dev").registerOnSharedPreferenceChangeListener(this);
        devHost = DevConfig.getDevHost(context);
    }

    @Override
    public c0 a(a_2 chain) throws IOException {
        a0 original = chain.d();
        String url = original.g().toString();
        // String.replace swaps every occurrence of the base address. An empty dev host leaves the
        // URL unchanged.
        if (url.contains("https://api.service.example/") && !TextUtils.isEmpty(devHost)) {
            url = url.replace("https://api.service.example/", devHost);
        }
        a0.a_2 requestBuilder = original.f();
        requestBuilder.b(url);
        a0 request = requestBuilder.a();
        return chain.a(request);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // This re-reads on any key change in "sp_key_dev", not only "key_dev_host".
        devHost = DevConfig.getDevHost(context);
    }
}
