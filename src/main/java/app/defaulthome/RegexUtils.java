package app.defaulthome;

import java.util.regex.Pattern;

/**
 * Text checks by regular expression.
 */
public class RegexUtils {

    private static final Pattern VALID_ID = Pattern.compile("^[0-9a-zA-Z_\\u4e00-\\u9fa5]+$");

    private static final Pattern HALF_WIDTH = Pattern.compile("^[\\u0000-\\u00ff]+$");

    /**
     * Only digits, letters, underscores and Chinese characters.
     */
    public static boolean isValidId(String text) {
        return text != null && VALID_ID.matcher(text).matches();
    }

    /**
     * Only half-width (single-byte) characters.
     */
    public static boolean isHalfWidth(String text) {
        return text != null && HALF_WIDTH.matcher(text).matches();
    }
}
