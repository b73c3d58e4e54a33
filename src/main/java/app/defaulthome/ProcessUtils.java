/*
 * Identifies which of the app's processes is running. getCurrentProcessName matches this pid
 * against the ActivityManager's running-process list and caches the name in a static field once
 * found. isCurrentProcess and isMainProcess compare that name with the package name, with or
 * without a suffix, and isMainProcess caches its own answer.
 */
package app.defaulthome;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

/**
 * 进程管理
 * <p>
 * <ul>
 * <li>{@link #getCurrentProcessName(android.content.Context)}</li>
 * <li>{@link #isCurrentProcess(android.content.Context, String)}</li>
 * <li>{@link #getPackageNameWithSuffix(android.content.Context, String)}</li>
 * <li>{@link #isMainProcess(Context)}</li>
 * </ul>
 */
public class ProcessUtils {
    private static final String TAG = "ProcessInfoUtil";
    /**
     * Set only when the pid is found, so a failed lookup is repeated on the next call.
     */
    private static String currentProcessName;
    private static Boolean isMainProcess;

    /**
     * 获取当前进程名称
     *
     * @param context appliction
     * @return 返回当前进程名称。
     */
    public static String getCurrentProcessName(Context context) {
        if (currentProcessName != null) return currentProcessName;

        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList =
                manager != null ? manager.getRunningAppProcesses() : null;
        // A missing ActivityManager or process list yields null, while a list without this pid
        // yields an empty string.
        if (processInfoList == null) return null;

        for (ActivityManager.RunningAppProcessInfo process : processInfoList) {
            if (process.pid == pid) {
                processName = process.processName;
                LogUtil.d(TAG, "getCurrentProcessName=" + processName);
                currentProcessName = processName;
                return processName;
            }
        }
        return processName;
    }

    /**
     * 获取当前进程带后缀的包名
     *
     * @param context appliction
     * @param suffix  当前进程后缀
     * @return 当前进程带后缀的包名
     */
    public static String getPackageNameWithSuffix(Context context, String suffix) {
        // A null context gives an empty string instead of a name.
        if (context == null) {
            return "";
        }
        return context.getPackageName() + suffix;
    }

    /**
     * 判断当前进程是否是进程+后辍
     *
     * @param context appliction
     * @param suffix  当前进程后缀
     * @return true 当前进程是进程+后辍
     */
    public static boolean isCurrentProcess(@NonNull Context context, String suffix) {
        String currentProcessName = getCurrentProcessName(context);
        // Example: package com.example.app with suffix ":remote" must match the process name
        // com.example.app:remote exactly.
        String processNameWithSuffix = context.getPackageName() + suffix;
        return TextUtils.equals(currentProcessName, processNameWithSuffix);
    }

    public static boolean isMainProcess(@NonNull Context context) {
        if (isMainProcess == null) {
            String curProcess = getCurrentProcessName(context);
            // An empty name from a failed match compares unequal and caches false, while a null
            // name leaves the field null.
            isMainProcess = curProcess != null
                    ? TextUtils.equals(curProcess, context.getPackageName()) : null;
        }
        // While the name is unknown the method answers true; because null stays in the field, the
        // lookup is repeated on the next call.
        return isMainProcess != null ? isMainProcess : true;
    }
}
