package app.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solmetec.library.base.BaseApplication;

import java.util.Map;
import java.util.TreeMap;

public class UriRouter {

    /**
     * The runtime type of def selects the parser. A missing String parameter, a def of an
     * unsupported type, a null def, an intent without data or any exception all return def.
     */
    public static <L> L getQueryParam(Intent intent, String key, L def) {
        try {
            Uri uri = intent.getData();
            if (uri == null) {
                return def;
            }
            L newVal = null;
            if (def instanceof String) {
                newVal = (L) uri.getQueryParameter(key);
            } else if (def instanceof Integer) {
                newVal = (L) ((Integer) NumberParser.parseIntOrDefault(uri.getQueryParameter(key), (Integer) def));
            } else if (def instanceof Boolean) {
                // Uses the platform boolean parsing, in which a value of "false" or "0" gives
                // false and any other present value gives true.
                newVal = (L) ((Boolean) uri.getBooleanQueryParameter(key, (Boolean) def));
            } else if (def instanceof Float) {
                newVal = (L) ((Float) NumberParser.parseFloatOrDefault(uri.getQueryParameter(key), (Float) def));
            } else if (def instanceof Long) {
                newVal = (L) ((Long) NumberParser.parseLongOrDefault(uri.getQueryParameter(key), (Long) def));
            }
            if (newVal != null) {
                return newVal;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public static String resolveUrl(String uriRaw) {
        if (TextUtils.isEmpty(uriRaw)) {
            return "";
        }
        if (StringUtils.isNotEmpty(uriRaw)) {
            // The contains check matches "auto" anywhere, but only the exact "/auto/" segment is
            // rewritten to "/app/".
            if (uriRaw.contains("auto")) {
                uriRaw = uriRaw.replace("/auto/", "/app/");
            }
        }
        if ((uriRaw.startsWith("https:") || uriRaw.startsWith("http:") || uriRaw.startsWith("file:"))
                && !uriRaw.contains("MkzSafariOpen")) {
            int querySt = uriRaw.indexOf('?');
            if (querySt > 0) {
               String parameter = uriRaw.substring(querySt+1);
                uriRaw = "lemon://web?url=" + uriRaw + "&"+parameter;
            } else {
                uriRaw = "lemon://web?url=" + uriRaw;
            }
        } else {
            // routes.get uses regex lookup rather than exact keys, so null here means no pattern
            // matched.
            String route = routes.get(uriRaw);
            if (StringUtils.isNotEmpty(route)){
                uriRaw = String.format(route,
                        uriRaw.replace("app://story/","")
                                .replace("app://","").replace("vip/comic/discount/","")
                                .replace("gallery/","").replace("comic/comment/hot/","")
                                .replace("comic/comment/latest/","").replace("comic/comment/detail/","")
                                .replace("book/info/","").replace("stack/","")
                                .replace("post/","")
                                .split("/"));
            }
        }
        // '#' is percent-encoded so Uri.parse does not take it as the start of a fragment.
        if (uriRaw.contains("#")) {
            uriRaw = uriRaw.replaceAll("#", "%23");
        }
        return uriRaw;
    }

    /**
     * 解析并打开url，如http链接或app://链接
     */
    public static void openUrl(String uriRaw) {
        uriRaw = resolveUrl(uriRaw);
        if (!TextUtils.isEmpty(uriRaw)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriRaw));
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                // Launch failures, including no matching activity, are caught here and logged only
                // in debug builds.
                BaseApplication.getInstance().startActivity(intent);
            } catch (Exception e) {
                DebugLog.logDebug(e.getMessage());
            }
        }
    }


    // 键为正则表达式，取第一个匹配的键对应的值
    private static Map<String, String> routes = new TreeMap<String, String>() {
        // Overrides get so that the keys act as regexes matched against the whole string with
        // String.matches. If none matches, the original string is looked up as an exact key.
        @Override
        public String get(Object key) {
            if (key != null && key instanceof String) {
                String keyString = (String) key;
                for (String keyTemp : keySet()) {
                    if (keyString.matches(keyTemp)) {
                        key = keyTemp;
                        break;
                    }
                }
            }
            return super.get(key);
        }
    };

    static {
        // app://100/
        routes.put("app://\\d+/", "mkzread://detail?id=%s");
        // app://100/action/
        routes.put("app://\\d+/\\D*/", "mkzread://detail?id=%s&action=%s");
        // app://100/10/
        routes.put("app://\\d+/\\d+/", "mkzread://read?id=%s&extra_chapter_id=%s");
        // app://100/10/action/
        routes.put("app://\\d+/\\d+/\\D*/", "mkzread://read?id=%s&extra_chapter_id=%s&action=%s");
    }
}
