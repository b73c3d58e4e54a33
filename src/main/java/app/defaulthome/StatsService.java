/*
 * Contract for a statistics backend: channel lookup, resume and pause hooks, report mode flags,
 * one page listener, and adding and removing event listeners. StatsManager implements it by
 * passing each call to another implementation.
 */
package app.defaulthome;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * <p>
 *     上报统计接口
 * <p/>
 */
public interface StatsService {

    @Nullable
    String getChannel(@NonNull Context context);

    void onResume(@NonNull Context context);

    void onPause(@NonNull Context context);

    void setReportMode(int flags);

    void setPageListener(@Nullable StatsPageListener pageListener);

    void addEventListener(@NonNull StatsEventListener eventListener);

    void removeEventListener(@NonNull StatsEventListener eventListener);
}
