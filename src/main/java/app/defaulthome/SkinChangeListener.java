/*
 * Notified by SkinDataStore on each skin refresh and on registration.
 */
package app.defaulthome;

public interface SkinChangeListener {
    void onSkinChanged();
}
