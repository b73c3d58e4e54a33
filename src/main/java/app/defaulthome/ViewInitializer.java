package app.defaulthome;

/**
 * Steps a composite view goes through when it is set up and torn down.
 */
public interface ViewInitializer {

    void initView();

    void initData();

    void initListener();

    /**
     * This is the tear-down step; the other three are set-up steps.
     */
    void onFinish();
}
