/*
 * Process-wide singleton that forwards statistics calls to a pluggable StatsService delegate and
 * does nothing, or returns null, until one is set. Resume and pause reach the delegate only when
 * debug mode is off, and debug mode starts on, so setDebug(false) is needed before they are
 * reported. The channel name is only stored here and is separate from getChannel, which asks the
 * delegate.
 */
package app.defaulthome;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * <p>
 *     上报统计管理
 * <p/>
 */
public class StatsManager implements StatsService {

    /**
     * Bit flags meant to be combined with OR, for example FLAG_FIRST | FLAG_THIRD is 5.
     */
    public static final int FLAG_FIRST = 1;
    public static final int FLAG_SECOND = 2;
    public static final int FLAG_THIRD = 4;

    private static final StatsManager INSTANCE = new StatsManager();

    private StatsService delegate;

    /**
     * Starts on, which suppresses resume and pause reporting until turned off.
     */
    private boolean debugMode = true;

    private String channelName;

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    public void setDelegate(StatsService delegate) {
        this.delegate = delegate;
    }

    public boolean isDebug() {
        return debugMode;
    }

    public void setDebug(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String getChannel(@NonNull Context context) {
        // Null when no delegate is set.
        return delegate != null ? delegate.getChannel(context) : null;
    }

    @Override
    public void onResume(@NonNull Context context) {
        // Skipped in debug mode, unlike the listener and report mode calls below.
        if (delegate != null && !isDebug()) delegate.onResume(context);
    }

    @Override
    public void onPause(@NonNull Context context) {
        if (delegate != null && !isDebug()) delegate.onPause(context);
    }

    @Override
    public void setReportMode(int flags) {
        // This and the listener methods reach the delegate whatever the debug mode.
        if (delegate != null) delegate.setReportMode(flags);
    }

    @Override
    public void setPageListener(@Nullable StatsPageListener pageListener) {
        if (delegate != null) delegate.setPageListener(pageListener);
    }

    @Override
    public void addEventListener(@NonNull StatsEventListener eventListener) {
        if (delegate != null) delegate.addEventListener(eventListener);
    }

    @Override
    public void removeEventListener(@NonNull StatsEventListener eventListener) {
        if (delegate != null) delegate.removeEventListener(eventListener);
    }
}
