package app.defaulthome;

import java.util.List;
import java.util.Objects;

/**
 * List helpers.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /** Whether both lists hold equal elements in the same order. */
    public static boolean isSame(List<?> a, List<?> b) {
        if (a == null || b == null) {
            // Two nulls are the same. A null and a list are not.
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        // Uses get by index, so a LinkedList costs quadratic time.
        for (int i = 0; i < a.size(); i++) {
            if (!Objects.equals(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }
}
