/*
 * Callback for a reported statistics event, with its parameters, report mode flags, and page,
 * action and element names.
 */
package app.defaulthome;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * <p>
 *     上报统计监听类
 * <p/>
 */
public interface StatsEventListener {

    void onEvent(@NonNull Map<String, String> params, int reportMode, String pageName, String action, String element);

}
