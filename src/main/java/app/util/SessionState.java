/*
 * Holds the login state in static fields shared across the app. Whether the user is logged in is
 * judged from authToken alone.
 */
package app.util;

import java.util.ArrayList;

/**
 * 保存登录相关信息
 */
public class SessionState {

    static {
        new ArrayList<String>();
    }

    /**
     * 用户id
     */
    public static String loginUid = "";

    /**
     * sessionKey
     */
    public static String sessionKey = "";

    /**
     * token
     */
    public static String authToken = "";

    /**
     * 账户金额
     */
    public static String balance;

    /**
     * 是否登录
     */
    public static boolean isLoggedIn() {
        return StringUtils.isNotEmpty(authToken);
    }

    /**
     * 是否有钱
     */
    public static boolean hasBalance() {
        // Any non-empty balance other than the exact text "0" counts, so "0.00" reports true.
        return StringUtils.isNotEmpty(balance) && !balance.equals("0");
    }
}
