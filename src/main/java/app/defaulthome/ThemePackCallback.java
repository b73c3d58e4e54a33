package app.defaulthome;

/**
 * Handed to ThemePackUpdater with the pack to update; the updater calls none of its members.
 */
public interface ThemePackCallback {
}
