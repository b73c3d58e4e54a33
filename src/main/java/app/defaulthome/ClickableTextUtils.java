package app.defaulthome;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds text whose #-delimited segments carry a span; the # marks themselves are dropped.
 */
public class ClickableTextUtils {

    /**
     * Makes the span for one marked segment.
     */
    public interface SpanFactory {
        Object apply(CharSequence segment);
    }

    /**
     * "a#b#c" gives "abc" with the span made for "b" over it; an unclosed # keeps its text plain.
     */
    public static CharSequence buildSpannable(String text, SpanFactory factory) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Limit -1 keeps trailing empty parts: "a#b#" gives "a", "b", "" and "b" gets its span. A
        // null text throws.
        String[] parts = text.split("#", -1);
        for (int i = 0; i < parts.length; i++) {
            int start = builder.length();
            builder.append(parts[i]);
            // Odd parts lie between two # marks. The last part has no closing #, so "a#b" stays
            // plain. "a##b" asks the factory for an empty segment.
            if (i % 2 == 1 && i < parts.length - 1) {
                builder.setSpan(factory.apply(parts[i]), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
