/*
 * Wraps runtime permission checks and requests, mostly through RxPermissions observables delivered
 * on the main thread. Each request method builds a new RxPermissions on the given Activity. It
 * then either subscribes at once, ignoring the outcome, or returns the Observable or transformer
 * for the caller to subscribe. The check methods read permission state synchronously and treat
 * permissions as granted below API 23. checkAndRequestPermission joins the two and starts a
 * request when the check fails. requestNotificationListenerAccess opens system settings when this
 * app is not an enabled notification listener.
 */
package com.obvinor.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Set;

/**
 *  请求权限工具类
 */
public class PermissionUtils {

    public static void requestStoragePermission(Activity activity){
         // subscribe() with no consumer starts the request but drops the granted result.
         new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 动态申请权限或运行时权限请求（Android 6.0）。
     *
     * @param activity   当前Activity
     * @param permission 请求权限
     */
    public static void requestPermission(final Activity activity, final String permission) {
        // Subscribes with no consumer, so the Permission result is discarded.
        requestPermissionObservable(activity, permission).subscribe();
    }

    public static void requestPermissionWithCallback(Activity activity,
                                                     String permission,
                                                     Consumer<Permission> callback){
        // callback receives each Permission item emitted by requestPermissionObservable.
        requestPermissionObservable(activity, permission).subscribe(callback);
    }

    public static Observable<Permission> requestPermissionObservable(Activity activity,
                                                                     String permission){
        return  new RxPermissions(activity)
                .m(permission)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Boolean> ensurePermissionObservable(Activity activity,
                                                                 String permission){
        // RxPermissions.request emits a Boolean that is true only when the permission is granted.
        return new RxPermissions(activity)
                .request(permission).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, Boolean> permissionTransformer(Activity activity,
                                                                             String permission){
        // ensure gives a transformer for compose(): each upstream emission triggers the request
        // and is replaced by the Boolean outcome.
        return new RxPermissions(activity).ensure(permission);
    }


    /**
     * 检查是否已经授权（6.0以下默认已经授权），如果没授权申请权限。
     *
     * @param permission 请求权限
     * @return boolean true表示已经授权或者SDK版本小于23，false表示未授权
     */
    public static boolean checkAndRequestPermission(Activity activity,String permission) {
        // Starts optimistic. On API 23+ a missing permission triggers a request and returns false
        // at once, so callers must react to the later grant, not to this value.
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            int checkResult = ContextCompat.checkSelfPermission(activity, permission);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                requestPermission(activity,permission);
                granted = false;
            }
        }
        return granted;
    }

    public static boolean checkPermission(Context context,String permission){
        // Only checks and never requests; below API 23 the result is always true.
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(context,permission)
                    == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Context context){
        // Both fine and coarse location must be granted, and both are checked against the
        // application context.
        return Build.VERSION.SDK_INT < 23 ||
                (ActivityCompat.checkSelfPermission(context.getApplicationContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context.getApplicationContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasStoragePermission(Context context){
        // Both write and read external storage must be granted.
        return Build.VERSION.SDK_INT < 23 ||
                (ActivityCompat.checkSelfPermission(context.getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context.getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED);
    }


    /**
     * 请求监听通知权限。
     *
     * @param activity the activity
     */
    public static void requestNotificationListenerAccess(Activity activity) {
        // Below API 23 nothing is checked or opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            boolean enabled = false;
            Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(activity);
            // Compares every enabled listener package with this app's package; an empty set leaves
            // enabled false and opens the settings screen.
            for(String pkgName:packageNames){
                enabled |= pkgName.equals(activity.getApplicationContext().getPackageName());
            }
            if(!enabled){
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                activity.startActivity(intent);
            }
        }
    }

}
