/*
 * Callbacks fired by ThemeApplier when a theme application starts and ends.
 */
package app.defaulthome;

public interface ThemeApplyListener {
    void onApplyStart();

    void onApplyEnd();
}
