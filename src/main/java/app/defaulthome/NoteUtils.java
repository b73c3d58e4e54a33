package app.defaulthome;

/**
 * Holds no members; the private constructor blocks instantiation.
 */
public final class NoteUtils {
    private NoteUtils() {
    }
}
