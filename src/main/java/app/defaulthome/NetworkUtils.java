/*
 * Answers connectivity questions from the ConnectivityManager's active network. getNetworkInfo
 * fetches that NetworkInfo, and isNetworkConnected, isWifiConnected and isMobileConnected read its
 * state or type, returning false when there is no active network. isNetworkAvailable does its own
 * lookup and turns a null context or any thrown exception into false.
 */
package app.defaulthome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 网络工具类, need permission
 * <pre>
 *      ACCESS_NETWORK_STATE
 * </pre>
 * <ul>
 * <li>{@link #isNetworkAvailable(Context)}</li>
 * <li>{@link #isNetworkConnected(Context)}</li>
 * <li>{@link #isWifiConnected(Context)}</li>
 * <li>{@link #isMobileConnected(Context)}</li>
 * </ul>
 */
@SuppressLint("MissingPermission")
public class NetworkUtils {
    /**
     * @return 判断网络是否有数据。有两种,一种是wifi,另一种是3G
     */
    public static boolean isNetworkAvailable(Context context) {
        if (null == context) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                // getActiveNetworkInfo is called twice; this first call only guards against a null
                // result.
                if (null != manager.getActiveNetworkInfo()) {
                    return manager.getActiveNetworkInfo().isAvailable();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Null when the connectivity service is unavailable or when there is no active network.
     */
    @Nullable
    public static NetworkInfo getNetworkInfo(@NonNull Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    }

    /**
     * @return 判断网络是否连接 需要与isAvailable一起使用
     */
    public static boolean isNetworkConnected(@NonNull Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // Requires both isAvailable and isConnected, so a network that exists but is still
        // connecting gives false.
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    /**
     * 获取Wifi连接是否可用。
     *
     * @param context 上下文。
     * @return Wifi连接可用true，否则false。
     */
    public static boolean isWifiConnected(@NonNull Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // Checks only the type of the active network, not its connection state: an active Wi-Fi
        // network gives true, and no active network gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取移动连接是否可用。
     *
     * @param context 上下文。
     * @return 移动连接可用true，否则false。
     */
    public static boolean isMobileConnected(@NonNull Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // Same rule as isWifiConnected, applied to the mobile type.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
