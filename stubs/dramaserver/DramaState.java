// Stand-in for the app's backend, which can't be had: the in-memory state (dramas, users, sessions,
// purchases) and the API rules, written from the app's request declarations and response beans.
// Every answer is computed from this state and the request.
package dramaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/** State and API rules. All calls go through {@link #handle}, which holds the lock. */
final class DramaState {

    // Envelope error codes (0 = success).
    static final int OK = 0;
    static final int NOT_REGISTERED = 105;   // the app reads this one: third-party account unknown
    static final int BAD_REQUEST = 400;      // missing or invalid parameter
    static final int NOT_LOGGED_IN = 401;    // no session, or Login-UID / X-Authorization do not match
    static final int NO_BALANCE = 402;       // too few beans to unlock a chapter
    static final int LOCKED = 403;           // paid chapter not unlocked by this user
    static final int NOT_FOUND = 404;        // unknown drama, chapter or API path
    static final int PURCHASE_USED = 409;    // purchase token already credited to another account
    static final int BAD_PURCHASE = 422;     // signature mismatch, unknown product, pending purchase...
    static final int SERVER_ERROR = 500;

    static final String BEAN_IN = "+recharge";
    static final String BEAN_OUT = "-unlock";

    /** One API answer: the envelope's error, message and (optional) data. */
    static final class Reply {
        final int error;
        final String message;
        final Object data;

        Reply(int error, String message, Object data) {
            this.error = error;
            this.message = message;
            this.data = data;
        }
    }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What the transport hands in: parameters (query and form merged) and session headers. */
    static final class Request {
        final Map<String, String> params;
        final String loginUid;
        final String authorization;
        final String clientIp;
        final String appId;
        User user; // resolved from the headers, null when absent or not matching

        Request(Map<String, String> params, String loginUid, String authorization, String clientIp, String appId) {
            this.params = params;
            this.loginUid = loginUid;
            this.authorization = authorization;
            this.clientIp = clientIp;
            this.appId = appId;
        }

        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int integer(String name) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, "Missing or invalid parameter: " + name);
            }
        }

        int integer(String name, int fallback) {
            return str(name).isEmpty() ? fallback : integer(name);
        }
    }

    static final class Stage {
        final int id;
        final String title;
        final String description;
        final List<Chapter> chapters = new ArrayList<>();

        Stage(int id, String title, String description) {
            this.id = id;
            this.title = title;
            this.description = description;
        }
    }

    static final class Chapter {
        final int id, stageId, number, price;

        Chapter(int id, int stageId, int number, int price) {
            this.id = id;
            this.stageId = stageId;
            this.number = number;
            this.price = price;
        }
    }

    static final class User {
        final String userId, accountKey;
        final long createTime;
        String nickname, avatar;
        int bean;
        final Set<Integer> unlocked = new HashSet<>();                  // chapter ids bought
        final LinkedHashMap<Integer, long[]> history = new LinkedHashMap<>(); // stage -> {chapter, time}, oldest first
        final LinkedHashMap<Integer, Long> favourites = new LinkedHashMap<>(); // stage -> time, oldest first
        final List<Map<String, Object>> beanLog = new ArrayList<>();     // oldest first

        User(String userId, String accountKey, long createTime) {
            this.userId = userId;
            this.accountKey = accountKey;
            this.createTime = createTime;
        }
    }

    static final class Good {
        final String name;
        final int price, amount;

        Good(String name, int price, int amount) {
            this.name = name;
            this.price = price;
            this.amount = amount;
        }
    }

    private final String base;        // e.g. http://127.0.0.1:8080/
    private final String mediaSecret; // keys the video URLs so only handed-out ones play
    private final SecureRandom random = new SecureRandom();
    private final long startTime = now();
    private final Map<String, Function<Request, Reply>> routes = new HashMap<>();

    private final List<Stage> stages = new ArrayList<>();
    private final Map<Integer, Chapter> chapters = new HashMap<>();
    private final List<Good> goods = new ArrayList<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByAccount = new HashMap<>(); // platform + unionid -> user
    private final Map<String, String> sessions = new HashMap<>();     // token -> user id
    private final Map<String, String[]> purchases = new HashMap<>();  // purchaseToken -> {user id, google id}
    private int nextUserId = 10001;
    private int nextGoogleId = 1;

    DramaState(String base) {
        this.base = base;
        this.mediaSecret = token();
        seed();
        registerRoutes();
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    boolean isApiPath(String path) {
        return routes.containsKey(path);
    }

    /** Runs one API call; never throws. */
    synchronized Reply handle(String path, Request req) {
        Function<Request, Reply> route = routes.get(path);
        if (route == null) {
            return new Reply(NOT_FOUND, "Unknown API path: " + path, null);
        }
        req.user = sessionUser(req.loginUid, req.authorization);
        try {
            return route.apply(req);
        } catch (ApiError e) {
            return new Reply(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            return new Reply(SERVER_ERROR, "Server error: " + e, null);
        }
    }

    // ---------------------------------------------------------------- start data

    private void seed() {
        String[][] dramas = {
                {"The Lighthouse Keeper", "A young keeper finds letters hidden in the old lighthouse walls."},
                {"Midnight Bakery", "A baker who only opens at midnight helps strangers mend their lives."},
                {"Second Chance on Harbor Street", "Two old friends meet again when the family shop is up for sale."},
                {"The Quiet Heir", "The youngest child of a shipping family hides a sharp mind behind silence."},
                {"Winter Orchard", "A city lawyer inherits an apple orchard and a feud with the neighbours."},
                {"Signal Lost", "A radio host gets calls from a listener who seems to know the future."},
        };
        int[] counts = {42, 55, 61, 47, 70, 40};
        for (int i = 0; i < dramas.length; i++) {
            Stage s = new Stage(i + 1, dramas[i][0], dramas[i][1]);
            int free = 3 + i % 3; // first 3 to 5 chapters are free
            for (int n = 1; n <= counts[i]; n++) {
                int price = n <= free ? 0 : 10 + 5 * ((s.id + n) % 5); // 10..30 beans
                Chapter c = new Chapter(s.id * 1000 + n, s.id, n, price);
                s.chapters.add(c);
                chapters.put(c.id, c);
            }
            stages.add(s);
        }
        goods.add(new Good("coins_100", 99, 100));
        goods.add(new Good("coins_300", 299, 330));
        goods.add(new Good("coins_500", 499, 600));
        goods.add(new Good("coins_1000", 999, 1300));
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        routes.put("home/slide/", r -> ok(page(slides(), r)));
        routes.put("home/friends/", r -> ok(page(friends(), r)));
        routes.put("guest/timeline/", r -> ok(page(timeline(null), r)));
        routes.put("member/timeline/", r -> ok(page(timeline(user(r)), r)));
        routes.put("drama/stage/detail/", r -> {
            Stage s = stage(r.integer("id"));
            return ok(map("title", s.title, "description", s.description, "cover", cover(s.id)));
        });
        routes.put("drama/stage/chapter/", r -> {
            Stage s = stage(r.integer("stage_id"));
            int coll = r.user != null && r.user.favourites.containsKey(s.id) ? 1 : 0;
            List<Object> cards = new ArrayList<>();
            for (Chapter c : s.chapters) {
                Map<String, Object> card = map("id", c.id, "stage_id", c.stageId, "number", c.number,
                        "price", c.price, "cover", cover(c.stageId), "coll_state", coll);
                if (canWatch(r.user, c)) card.put("video", videoUrl(c));
                cards.add(card);
            }
            return ok(page(cards, r));
        });
        routes.put("drama/stage/chapter/count/", r -> ok(map("count", stage(r.integer("stage_id")).chapters.size())));
        routes.put("drama/stage/chapter/last/", r -> {
            List<Chapter> list = stage(r.integer("stage_id")).chapters;
            return ok(map("number", list.get(list.size() - 1).number));
        });
        routes.put("drama/stage/chapter/content/", r -> {
            Chapter c = chapter(r.integer("stage_id"), r.integer("id"));
            if (!canWatch(r.user, c)) {
                if (r.user == null) throw new ApiError(NOT_LOGGED_IN, "Please log in to watch this episode");
                throw new ApiError(LOCKED, "Episode " + c.number + " is locked; unlock it for " + c.price + " beans");
            }
            return ok(map("video", videoUrl(c)));
        });
        routes.put("drama/unlock/status/", r -> {
            User u = user(r);
            return ok(map("status", canWatch(u, chapter(r.integer("stage_id"), r.integer("chapter_id"))) ? 1 : 0));
        });
        routes.put("drama/buy/order/create/", r -> buy(user(r), chapter(r.integer("stage_id"), r.integer("chapter_id"))));
        routes.put("drama/collection/status/", r -> {
            User u = user(r);
            return ok(map("status", u.favourites.containsKey(stage(r.integer("stage_id")).id) ? 1 : 0));
        });
        routes.put("drama/collection/add/", r -> {
            User u = user(r);
            Stage s = stage(r.integer("stage_id"));
            if (u.favourites.containsKey(s.id)) return ok(null, "Already in your favourites");
            u.favourites.put(s.id, now());
            return ok(null, "Added to favourites");
        });
        routes.put("drama/collection/cancel/", r -> {
            User u = user(r);
            boolean removed = u.favourites.remove(stage(r.integer("stage_id")).id) != null;
            return ok(null, removed ? "Removed from favourites" : "Not in your favourites");
        });
        routes.put("drama/collection/", r -> {
            List<Object> out = new ArrayList<>();
            user(r).favourites.forEach((stageId, time) -> out.add(map("stage_id", stageId, "status", 1, "create_time", time)));
            Collections.reverse(out);
            return ok(page(out, r));
        });
        routes.put("drama/history/", r -> {
            List<Object> out = new ArrayList<>();
            user(r).history.forEach((stageId, h) -> out.add(
                    map("stage_id", stageId, "chapter_id", (int) h[0], "status", 1, "create_time", h[1])));
            Collections.reverse(out);
            return ok(page(out, r));
        });
        routes.put("drama/history/create/", r -> {
            User u = user(r);
            Chapter c = chapter(r.integer("stage_id"), r.integer("chapter_id"));
            u.history.remove(c.stageId); // re-insert so it becomes the newest
            u.history.put(c.stageId, new long[]{c.id, now()});
            return ok(null, "History saved");
        });
        routes.put("drama/history/clear/", r -> {
            user(r).history.clear();
            return ok(null, "History cleared");
        });
        routes.put("oauth/login/check/", r -> login(r, false));
        routes.put("oauth/register/create/", r -> login(r, true));
        routes.put("login/user/detail/", r -> {
            User u = user(r);
            // status is text in the app's UserBean; "1" = active account
            return ok(map("avatar", u.avatar, "bean", u.bean, "create_time", u.createTime,
                    "nickname", u.nickname, "status", "1", "user_id", u.userId));
        });
        routes.put("user/destroy/create/", r -> {
            User u = user(r);
            usersById.remove(u.userId);
            usersByAccount.remove(u.accountKey);
            sessions.values().removeIf(u.userId::equals);
            // purchase tokens stay recorded so a deleted account's purchases cannot be credited again
            return ok(null, "Account deleted");
        });
        // channel_id is accepted but every channel gets the same products
        routes.put("bean/goods/", r -> {
            List<Object> out = new ArrayList<>();
            for (Good g : goods) out.add(map("name", g.name, "price", g.price, "amount", g.amount));
            return ok(out);
        });
        routes.put("bean/type/", r -> ok(List.of(map("type", BEAN_IN, "title", "Top-up"),
                map("type", BEAN_OUT, "title", "Episode unlock"))));
        routes.put("bean/log/", r -> {
            List<Object> out = new ArrayList<>(user(r).beanLog);
            Collections.reverse(out);
            return ok(page(out, r));
        });
        routes.put("purchase/google/create/", this::purchase);
    }

    // ---------------------------------------------------------------- rules

    private boolean canWatch(User u, Chapter c) {
        return c.price <= 0 || (u != null && u.unlocked.contains(c.id));
    }

    private Reply buy(User u, Chapter c) {
        if (c.price <= 0) return ok(null, "This episode is free");
        if (u.unlocked.contains(c.id)) return ok(null, "Already unlocked"); // never charge twice
        if (u.bean < c.price) {
            throw new ApiError(NO_BALANCE, "Not enough beans: episode " + c.number + " costs " + c.price
                    + ", balance is " + u.bean);
        }
        u.bean -= c.price;
        u.unlocked.add(c.id);
        logBeans(u, BEAN_OUT, c.price);
        return ok(null, "Episode " + c.number + " unlocked");
    }

    private Reply login(Request r, boolean register) {
        String platform = r.str("platform");
        String account = r.str("unionid").isEmpty() ? r.str("openid") : r.str("unionid");
        if (platform.isEmpty() || account.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "Missing parameter: platform and unionid (or openid)");
        }
        String key = platform + "|" + account;
        User u = usersByAccount.get(key);
        if (u == null && !register) {
            return new Reply(NOT_REGISTERED, "This " + platform + " account is not registered yet", null);
        }
        if (u == null) {
            u = new User(String.valueOf(nextUserId++), key, now());
            u.nickname = "Viewer " + u.userId;
            u.avatar = base + "media/cover/" + u.userId + ".png";
            usersById.put(u.userId, u);
            usersByAccount.put(key, u);
        }
        if (register && !r.str("nickname").isEmpty()) u.nickname = r.str("nickname");
        if (register && !r.str("avatar").isEmpty()) u.avatar = r.str("avatar");
        String token = token();
        sessions.put(token, u.userId);
        return ok(map("app_id", r.appId == null || r.appId.isEmpty() ? "301" : r.appId,
                "authorization", token, "client_ip", r.clientIp, "user_id", u.userId),
                register ? "Registered and logged in" : "Logged in");
    }

    /**
     * Verifies a Google Play purchase: signature = Base64(SHA-256(original JSON)), as the billing
     * stand-in signs it. A purchase token is credited once; sending the same purchase again from
     * the same account answers success with the same google_id and credits nothing, from another
     * account it is refused (409).
     */
    private Reply purchase(Request r) {
        User u = user(r);
        String json = r.params.getOrDefault("purchase", "");
        String signature = r.str("signature");
        if (json.isEmpty() || signature.isEmpty()) throw new ApiError(BAD_REQUEST, "Missing purchase or signature");
        // Google Play signs the purchase JSON with the app's RSA key (SHA1withRSA) and the
        // signature is checked against the app's public key; this stub instead takes the Base64 of
        // the SHA-256 digest of that JSON as the signature, with no key involved.
        if (!sha256Base64(json).equals(signature)) throw new ApiError(BAD_PURCHASE, "Purchase signature does not match");
        JsonObject p;
        try {
            JsonElement e = new JsonParser().parse(json);
            p = e.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(BAD_PURCHASE, "Purchase data is not a JSON object");
        }
        String productId = text(p, "productId");
        String purchaseToken = text(p, "purchaseToken");
        if (productId.isEmpty() || purchaseToken.isEmpty()) {
            throw new ApiError(BAD_PURCHASE, "Purchase has no productId or purchaseToken");
        }
        if (p.has("purchaseState") && "4".equals(text(p, "purchaseState"))) { // 4 = pending in Play's JSON
            throw new ApiError(BAD_PURCHASE, "Purchase is still pending");
        }
        Good good = goods.stream().filter(g -> g.name.equals(productId)).findFirst()
                .orElseThrow(() -> new ApiError(BAD_PURCHASE, "Unknown product: " + productId));
        String[] done = purchases.get(purchaseToken);
        if (done != null) {
            if (!done[0].equals(u.userId)) throw new ApiError(PURCHASE_USED, "This purchase belongs to another account");
            return ok(map("google_id", Integer.parseInt(done[1])), "Purchase already credited");
        }
        int quantity;
        try {
            quantity = Math.max(1, p.has("quantity") ? p.get("quantity").getAsInt() : 1);
        } catch (RuntimeException e) {
            throw new ApiError(BAD_PURCHASE, "Purchase quantity is not a number");
        }
        int googleId = nextGoogleId++;
        purchases.put(purchaseToken, new String[]{u.userId, String.valueOf(googleId)});
        u.bean += good.amount * quantity;
        logBeans(u, BEAN_IN, good.amount * quantity);
        return ok(map("google_id", googleId), good.amount * quantity + " beans added");
    }

    private void logBeans(User u, String type, int amount) {
        u.beanLog.add(map("type", type, "amount", amount, "create_time", now()));
    }

    // ---------------------------------------------------------------- lists

    private List<Object> slides() {
        long day = 86400L;
        List<Object> out = new ArrayList<>();
        out.add(advert(1, "Now streaming: " + stages.get(0).title, "stage?id=1", 1, day, 30 * day));
        out.add(advert(2, "New episodes: " + stages.get(2).title, "stage?id=3", 2, day, 30 * day));
        out.add(advert(3, "What's new in the app", base + "page/news", 3, day, 30 * day));
        out.add(advert(4, "Ended offer: " + stages.get(4).title, "stage?id=5", 4, 10 * day, -day)); // expired
        return out;
    }

    private List<Object> friends() {
        List<Object> out = new ArrayList<>();
        for (Stage s : stages) out.add(advert(10 + s.id, s.title, "stage?id=" + s.id, s.id, 86400L, 30 * 86400L));
        return out;
    }

    /** Times in seconds; begin = start - beginAgo, end = start + endIn. */
    private Map<String, Object> advert(int id, String title, String value, int coverNo, long beginAgo, long endIn) {
        return map("cover", base + "media/banner/" + coverNo + ".png", "title", title, "type", "1",
                "value", value, "begin_time", startTime - beginAgo, "end_time", startTime + endIn,
                "create_time", startTime - beginAgo, "options",
                List.of(map("app_id", "301", "begin_version", "1.0.0", "end_version", "9.9.9")),
                "recom_id", id, "record_id", id, "status", 1, "sort", String.valueOf(id));
    }

    /** The first 8 episodes of every drama, interleaved (episode 1 of each, then episode 2...). */
    private List<Object> timeline(User u) {
        List<Object> out = new ArrayList<>();
        for (int n = 0; n < 8; n++) {
            for (Stage s : stages) {
                if (n >= s.chapters.size()) continue;
                Chapter c = s.chapters.get(n);
                Map<String, Object> item = map("id", c.id, "stage_id", c.stageId, "number", c.number, "cover", cover(c.stageId));
                if (canWatch(u, c)) item.put("video", videoUrl(c));
                out.add(item);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private User user(Request r) {
        if (r.user == null) throw new ApiError(NOT_LOGGED_IN, "Please log in first");
        return r.user;
    }

    private User sessionUser(String uid, String token) {
        if (uid == null || token == null || !uid.equals(sessions.get(token))) return null;
        return usersById.get(uid);
    }

    private Stage stage(int id) {
        if (id < 1 || id > stages.size()) throw new ApiError(NOT_FOUND, "No drama with id " + id);
        return stages.get(id - 1);
    }

    private Chapter chapter(int stageId, int chapterId) {
        Chapter c = chapters.get(chapterId);
        if (c == null || c.stageId != stage(stageId).id) {
            throw new ApiError(NOT_FOUND, "No episode " + chapterId + " in drama " + stageId);
        }
        return c;
    }

    private String cover(int stageId) {
        return base + "media/cover/" + stageId + ".png";
    }

    private String videoUrl(Chapter c) {
        String path = "media/video/" + c.stageId + "/" + c.number + ".mp4";
        return base + path + "?sig=" + mediaSignature(path);
    }

    /** Key for a video path; the transport serves /media/video/ only with a matching sig. */
    String mediaSignature(String path) {
        return hex(sha256(mediaSecret + ":" + path)).substring(0, 16);
    }

    private static List<Object> page(List<Object> all, Request r) {
        int page = Math.max(1, r.integer("page", 1));
        int limit = Math.max(1, Math.min(100, r.integer("limit", 20)));
        long from = (long) (page - 1) * limit;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + limit)));
    }

    private static Reply ok(Object data) {
        return ok(data, "ok");
    }

    private static Reply ok(Object data, String message) {
        return new Reply(OK, message, data);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String sha256Base64(String s) {
        return Base64.getEncoder().encodeToString(sha256(s));
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }
}
