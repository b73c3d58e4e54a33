/*
 * Checks and requests runtime permissions. checkPermission treats every permission as granted
 * below Android M. requestPermissions uses it to filter the given permissions and asks the system
 * only for the missing ones. verifyPermissions reads the grant results that come back afterwards.
 */
package app.defaulthome;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 6.0以上权限管理
 */
public class PermissionUtils {
    /**
     * A request code callers can pass to requestPermissions; the system hands it back together
     * with the results.
     */
    public static final int PERMISSION_REQUEST_CODE = 0x7d1;

    /**
     * 检查权限
     *
     * @param permission 系统权限
     * @return true已经允许该权限；false没有允许该权限
     */
    public static boolean checkPermission(@NonNull Context context, @NonNull String permission) {
        // Below M, permissions are granted at install time, so the check short-circuits to true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PackageManager.PERMISSION_GRANTED
                == ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * 申请指定的权限
     *
     * @param requestCode 请求码
     * @param permissions 权限
     * @return true 表示权限均已允许，否则发起申请并返回false。
     */
    public static boolean requestPermissions(@NonNull Activity activity,
                                             int requestCode, @NonNull String... permissions) {
        List<String> requestList = null;
        for (String permission : permissions) {
            if (!checkPermission(activity, permission)) {
                // The list is created lazily: when every permission is already granted, no list is
                // allocated and no request is made.
                if (requestList == null) requestList = new ArrayList<>(permissions.length);
                requestList.add(permission);
            }
        }
        if (requestList != null) {
            ActivityCompat.requestPermissions(activity,
                    requestList.toArray(new String[requestList.size()]), requestCode);
            // false means a request is now pending; its outcome arrives later, tagged with the
            // given requestCode.
            return false;
        }
        return true;
    }

    /**
     * 校验权限
     */
    public static boolean verifyPermissions(@NonNull int[] grantResults) {
        boolean result = grantResults.length > 0;
        for (int grantResult : grantResults) {
            // Any one denial makes the result false; an empty array yields false.
            result &= PackageManager.PERMISSION_GRANTED == grantResult;
        }
        return result;
    }
}
