/*
 * String helpers for resources, emptiness checks and Chinese script conversion. The conversion
 * uses a lazily created shared ChineseConverter. toLocalText picks traditional or simplified
 * output from BaseApplication.CURRENT_LAUNGUAGE through isTraditionalLocale, then replaces two
 * characters. If the converter cannot be loaded, text is returned unchanged.
 */
package app.util;

import android.text.TextUtils;

import com.solmetec.library.base.BaseApplication;

import java.io.IOException;
import java.util.Locale;

import lib.text.convert.ChineseConverter;

public class StringUtils {


    public static String getStringRes(int stringId) {
        return BaseApplication.getInstance().getResources().getString(stringId);
    }


    public static String translate(String c) {
        return translateWith(c, 1);
    }

    /**
     * volatile makes the double-checked lazy init below publish a fully built converter to other
     * threads.
     */
    private static volatile ChineseConverter converter;

    private static String translateWith(String c, int convertType) {
        if (converter == null) {
            synchronized (ChineseConverter.class) {
                if (converter == null) {
                    try {
                        converter = ChineseConverter.getInstance();
                    } catch (IOException e) {
                        // When loading throws IOException the input comes back unconverted and the
                        // field stays null, so the next call tries to load again.
                        return c;
                    }
                }
            }
        }
        if (converter == null) {
            return c;
        }
        // convertType 0 means traditional output; any other value, such as the 1 used by
        // translate, means simplified.
        if (convertType == 0)
            return converter.toTraditional(c);
        else
            return converter.toSimplified(c);
    }





    public static boolean isTraditionalLocale(){
        Locale locale= BaseApplication.CURRENT_LAUNGUAGE;
        // Any zh locale whose country is not CN counts as traditional: zh_TW gives true, zh_CN
        // false, and bare "zh" with empty country gives true.
        if (locale != null && locale.getLanguage()!=null&& locale.getLanguage().equals("zh") && !locale.getCountry().equals("CN") ) {
            return true;
        }
        return false;
    }




    /**
     * 判断两个字符串是否相等，都为空时视为相等
     */
    public static boolean isSameOrEmpty(String s1, String s2) {
        // null and "" compare equal here, while "a" and null give false because s1.equals(s2)
        // fails.
        if (isAllEmpty(new String[]{s1, s2})) {
            return true;
        }
        return s1 != null && s1.equals(s2);
    }

    /**
     * 判断字符串数组是否全部为空
     */
    public static boolean isAllEmpty(String... strings) {
        // A null array counts as all empty, and so does a zero-length array, since the loop finds
        // nothing.
        if (strings == null) {
            return true;
        }
        for (String s : strings) {
            if (isNotEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    public static String toLocalText(String str) {

        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            // Every non-empty string goes through one of the two conversions, so even
            // simplified-locale text is normalised to simplified.
            if(StringUtils.isTraditionalLocale()){
                str = StringUtils.translateWith(str, 0);
            }else{
                str = StringUtils.translateWith(str, 1);
            }
            // The two character replacements run after the conversion, so they also act on its
            // output.
            if( str.contains("幺")){
                str=str.replace("幺","么");
            }
            if (str.contains("唿")){
                str=str.replace("唿","呼");
            }
        } catch (Exception e) {
            // On any exception the string is returned in whatever state it had reached, possibly
            // already converted.
            e.printStackTrace();
        }
        return str;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
