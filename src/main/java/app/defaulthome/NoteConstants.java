/*
 * Empty holder class whose private constructor blocks instances.
 */
package app.defaulthome;

public final class NoteConstants {
    private NoteConstants() {
    }
}
