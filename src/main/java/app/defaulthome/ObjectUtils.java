package app.defaulthome;

/**
 * Object checks usable as Rx predicates.
 */
public class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * Usable as a method reference, e.g. filter(ObjectUtils::nonNull).
     */
    public static boolean nonNull(Object object) {
        return object != null;
    }
}
