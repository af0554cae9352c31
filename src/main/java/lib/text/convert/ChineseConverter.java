/*
 * Converts text between Simplified and Traditional Chinese through opencc4j's ZhConverterUtil,
 * behind a singleton created lazily. getInstance makes one throwaway conversion first, so a
 * failure to load the tables surfaces there as an IOException rather than inside a later
 * conversion. Both convert methods return null for null input.
 */
package lib.text.convert;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

/**
 * Simplified / Traditional Chinese conversion, handed on to opencc4j and its dictionaries.
 */
public final class ChineseConverter {

    private static ChineseConverter instance;

    private ChineseConverter() {
    }

    /**
     * Loads the dictionaries once; a failed load is reported as an IOException and tried again on
     * the next call.
     */
    public static synchronized ChineseConverter getInstance() throws IOException {
        if (instance == null) {
            try {
                // The result is discarded: this call is made only so that the tables load now.
                ZhConverterUtil.toSimple("");
            } catch (RuntimeException | LinkageError e) {
                throw new IOException("Chinese conversion tables could not be loaded", e);
            }
            instance = new ChineseConverter();
        }
        return instance;
    }

    public String toTraditional(String text) {
        return text == null ? null : ZhConverterUtil.toTraditional(text);
    }

    public String toSimplified(String text) {
        return text == null ? null : ZhConverterUtil.toSimple(text);
    }
}
