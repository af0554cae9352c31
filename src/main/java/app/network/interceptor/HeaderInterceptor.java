package app.network.interceptor;

import android.os.Build;
import android.text.TextUtils;

import app.util.DebugLog;
import app.util.ScreenUtil;
import app.util.SessionState;

import com.solmetec.library.base.DeviceInfo;

import d.a0;
import d.b0;
import d.c0;
import d.q;
import d.u;

import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 请求参数拦截器,拦截所有的请求
 */
public class HeaderInterceptor implements u {

    /**
     * The request is first rebuilt with its parameters sorted by name. Then fixed device and app
     * headers are added, plus session headers when logged in.
     */
    @Override
    public c0 a(a_2 chain) throws IOException {
        a0 request = chain.d();
        a0.a_2 requestBuilder = buildRequest(request);
        // "Device-UDID" carries DeviceInfo.versionName, which ScreenUtil.initDisplayMetrics fills
        // from DeviceIds.getDeviceId.
        requestBuilder.a("Device-UDID", DeviceInfo.versionName);
        requestBuilder.a("Device-Name", DeviceInfo.deviceModel);
        requestBuilder.a("Device-Resolution", ScreenUtil.screenSize);
        requestBuilder.a("System-name", "Android");
        requestBuilder.a("System-version", String.valueOf(Build.VERSION.SDK_INT));
        requestBuilder.a("App-ID", "301");
        requestBuilder.a("App-Version", DeviceInfo.imei);
        requestBuilder.a("App-Channel", DeviceInfo.deviceBrand);
        try {
            // Login-UID and X-Authorization are only sent together, and only while authToken is
            // non-empty.
            if (!TextUtils.isEmpty(SessionState.authToken)) {
                requestBuilder.a("Login-UID", SessionState.loginUid);
                requestBuilder.a("X-Authorization", SessionState.authToken);
            }
        } catch (Exception e) {
            DebugLog.logDebugTagged("DataOpt", "NetStatisticsInterceptor 拼接异常");
        }
        DebugLog.isDebug();

        return chain.a(requestBuilder.a());
    }

    /**
     * GET和POST兼容处理
     */
    public a0.a_2 buildRequest(a0 request) {
        String method = request.e();
        boolean isPost = "POST".equals(method);
        a0.a_2 requestBuilder;
        if (isPost) {
            b0 formBody = request.a();
            boolean isFormUrl = formBody instanceof q;
            requestBuilder = request.f();
            if (isFormUrl) {
                q.a_2 bodyBuilder = new q.a_2();
                q body = (q) formBody;
                int length = body.c();
                if (length == 0) {
                    bodyBuilder.a("data", "");
                } else {
                    TreeMap<String, String> treeMap = new TreeMap<>();
                    for (int i = 0; i < length; i++) {
                        treeMap.put(body.c(i), body.d(i));
                    }
                    // 对FormBody排序
                    for (Object key : treeMap.keySet()) {
                        String name = key.toString();
                        String value = treeMap.get(name).toString();
                        bodyBuilder.a(name, value);
                    }
                }
            }
        } else {
            // GET参数按名称排序
            String[] split = request.g().toString().split("[?]");
            // Only items that split into exactly two parts on "=" are kept, so "a=", "flag" and
            // "a=b=c" are dropped. Duplicate names keep the last value. Only the text between the
            // first and second "?" is read.
            TreeMap<String, String> treeMap = new TreeMap<>();
            if (split.length > 1) {
                String[] list = split[ 1 ].split("&");
                for (String item : list) {
                    String[] kv = item.split("=");
                    if (kv.length == 2) {
                        treeMap.put(kv[ 0 ], kv[ 1 ]);
                    }
                }
            }

            StringBuilder sb = new StringBuilder();
            Iterator<String> iterator = treeMap.keySet().iterator();
            // The "&" separator is written after every pair but the last, e.g. "?b=2&a=1&c"
            // becomes "?a=1&b=2".
            int count = treeMap.size();
            int index = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                String val = treeMap.get(key).toString();

                if (index < count - 1) {
                    sb.append(key + "=" + val + "&");
                } else {
                    sb.append(key + "=" + val);
                }
                index++;
            }

            requestBuilder = request.f();
            // If no pair survives, the URL is cut back to the part before "?".
            String query = TextUtils.isEmpty(sb) ? split[ 0 ] : split[ 0 ] + "?" + sb;
            requestBuilder.b(query);
        }
        return requestBuilder;
    }
}
