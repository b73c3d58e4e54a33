/*
 * Contract for the per-class objects DefaultRouter loads and calls with a target.
 */
package app.defaulthome;

public interface Injector {
    void inject(Object target);
}
