/*
 * Adds device, app and login headers to each request passing through it, and first puts the
 * request's parameters into name order. buildRequest rebuilds form-encoded POST bodies and
 * GET-style query strings with keys sorted through a TreeMap. intercept then appends fixed
 * headers, DeviceInfo-derived headers and, when a token is set, the SessionState credentials. The
 * header values come from static fields that must be filled before the first request.
 */
package app.network.interceptor;

import android.os.Build;
import android.text.TextUtils;

import app.util.DebugLog;
import app.util.ScreenUtil;
import app.util.SessionState;

import com.solmetec.library.base.DeviceInfo;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 请求参数拦截器,拦截所有的请求
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = buildRequest(request);
        // "Device-UDID" carries DeviceInfo.deviceId, which ScreenUtil.initDisplayMetrics fills
        // from DeviceIds.getDeviceId.
        requestBuilder.addHeader("Device-UDID", DeviceInfo.deviceId);
        // addHeader appends rather than replaces, so a header already on the request is sent
        // twice. OkHttp rejects a null header value, so these calls throw if the DeviceInfo or
        // ScreenUtil fields are still null.
        requestBuilder.addHeader("Device-Name", DeviceInfo.deviceModel);
        requestBuilder.addHeader("Device-Resolution", ScreenUtil.screenSize);
        requestBuilder.addHeader("System-name", "Android");
        requestBuilder.addHeader("System-version", String.valueOf(Build.VERSION.SDK_INT));
        requestBuilder.addHeader("App-ID", "301");
        requestBuilder.addHeader("App-Version", DeviceInfo.versionName);
        requestBuilder.addHeader("App-Channel", DeviceInfo.channel);
        try {
            // Login headers are added only when authToken is non-empty. An exception while adding
            // them is logged, and the request still proceeds.
            if (!TextUtils.isEmpty(SessionState.authToken)) {
                requestBuilder.addHeader("Login-UID", SessionState.loginUid);
                requestBuilder.addHeader("X-Authorization", SessionState.authToken);
            }
        } catch (Exception e) {
            DebugLog.logDebugTagged("DataOpt", "NetStatisticsInterceptor 拼接异常");
        }
        DebugLog.isDebug();

        return chain.proceed(requestBuilder.build());
    }

    /**
     * GET和POST兼容处理
     */
    public Request.Builder buildRequest(Request request) {
        String method = request.method();
        boolean isPost = "POST".equals(method);
        Request.Builder requestBuilder;
        if (isPost) {
            RequestBody formBody = request.body();
            // A POST whose body is not a FormBody, such as JSON or multipart, keeps its original
            // body.
            boolean isFormUrl = formBody instanceof FormBody;
            requestBuilder = request.newBuilder();
            if (isFormUrl) {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody body = (FormBody) formBody;
                int length = body.size();
                if (length == 0) {
                    // An empty form is replaced by a single field "data" with an empty value.
                    bodyBuilder.add("data", "");
                } else {
                    // The TreeMap orders names by String order and keeps only the last value of a
                    // repeated name. For example b=2, a=1, a=3 is sent as a=3, b=2.
                    TreeMap<String, String> treeMap = new TreeMap<>();
                    for (int i = 0; i < length; i++) {
                        treeMap.put(body.name(i), body.value(i));
                    }
                    // 对FormBody排序
                    for (String name : treeMap.keySet()) {
                        String value = treeMap.get(name);
                        bodyBuilder.add(name, value);
                    }
                }
                requestBuilder.post(bodyBuilder.build());
            }
        } else {
            // GET参数按名称排序
            String[] split = request.url().toString().split("[?]");
            TreeMap<String, String> treeMap = new TreeMap<>();
            if (split.length > 1) {
                String[] list = split[ 1 ].split("&");
                for (String item : list) {
                    String[] kv = item.split("=");
                    // Only items that split into exactly two parts survive. "a=1" is kept, while
                    // "flag", "a=" and "a=b=c" are dropped, and values keep the encoded form they
                    // had in the URL string.
                    if (kv.length == 2) {
                        treeMap.put(kv[ 0 ], kv[ 1 ]);
                    }
                }
            }

            StringBuilder sb = new StringBuilder();
            Iterator<String> iterator = treeMap.keySet().iterator();
            int count = treeMap.size();
            int index = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                String val = treeMap.get(key);

                if (index < count - 1) {
                    sb.append(key + "=" + val + "&");
                } else {
                    sb.append(key + "=" + val);
                }
                index++;
            }

            requestBuilder = request.newBuilder();
            String query = TextUtils.isEmpty(sb) ? split[ 0 ] : split[ 0 ] + "?" + sb;
            requestBuilder.url(query);
        }
        return requestBuilder;
    }
}
