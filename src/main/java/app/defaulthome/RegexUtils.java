package app.defaulthome;

import java.util.regex.Pattern;

/**
 * Checks of user input against character classes.
 */
public class RegexUtils {

    /** Digits, Latin letters, underscore and Chinese characters. */
    private static final Pattern ID = Pattern.compile("[0-9a-zA-Z_\\u4e00-\\u9fa5]+");

    /** Half-width characters: Latin-1 and the half-width forms. */
    private static final Pattern HALF_WIDTH = Pattern.compile("[\\u0000-\\u00ff\\uff61-\\uffdc\\uffe8-\\uffee]+");

    public static boolean isValidId(String text) {
        return text != null && ID.matcher(text).matches();
    }

    public static boolean isHalfWidth(String text) {
        return text != null && HALF_WIDTH.matcher(text).matches();
    }
}
