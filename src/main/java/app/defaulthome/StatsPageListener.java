/*
 * Callbacks for the start and end of a statistics session and for entering, leaving or failing on
 * a page.
 */
package app.defaulthome;

/**
 * <p>
 *     上报统计页面监听类
 * <p/>
 */
public interface StatsPageListener {

    void onSessionStart();

    void onSessionEnd();

    void onPageEnter();

    void onPageExit();

    void onPageError();

}
