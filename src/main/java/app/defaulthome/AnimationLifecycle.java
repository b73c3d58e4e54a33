package app.defaulthome;

/**
 * Steps of an animated view's life: set-up, background, notifications and end.
 */
public interface AnimationLifecycle {

    void prepareInit();

    void finishInit();

    void initBackground();

    void onNotify(String message);

    void onFinish();
}
