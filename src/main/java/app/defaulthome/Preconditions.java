/*
 * Static null check that returns its argument for inline use; the constructor throws, which
 * forbids instances.
 */
package app.defaulthome;

public final class Preconditions {

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    private Preconditions() {
        throw new AssertionError("No instances.");
    }

}
