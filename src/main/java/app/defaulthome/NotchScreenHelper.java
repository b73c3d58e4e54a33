/*
 * Makes a window lay out into the display cutout and detects cutout screens. On Android P and
 * later, addNotchFlag uses the platform cutout mode. Below P it asks isMiuiNotch and then
 * isEmuiNotch, applies the matching flag through reflection, and logs instead of throwing on
 * failure. Each detection result is computed once and kept in a static Boolean, where null means
 * not yet checked.
 */
package app.defaulthome;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 判断是否是刘海屏，并通过反射调用对应的API增加flag
 */
public class NotchScreenHelper {
    /**
     * Log tag used by the addExtraFlags failure message; the other branch logs under its own tag.
     */
    private static final String TAG = "NotchUtils";

    private static Boolean miuiNotch;
    private static Boolean emuiNotch;
    private static Boolean oppoNotch;
    private static Boolean vivoNotch;

    //获取window上当前的flag属性，增加刘海屏flag值
    public static void addNotchFlag(@NonNull Window window) {
        // Releases before P lack layoutInDisplayCutoutMode, so they fall through to the reflective
        // paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (null != lp) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                // Changes to the LayoutParams take effect only after setAttributes writes them
                // back to the window.
                window.setAttributes(lp);
            }
        } else {
            // isMiuiNotch is tried first, and the isEmuiNotch branch runs only when it returns
            // false; isVivoNotch and isOppoNotch are not consulted here.
            if (isMiuiNotch()) {
                try {
                    Method addExtraFlags = Window.class.getMethod("addExtraFlags", Integer.TYPE);
                    // Window.addExtraFlags is looked up by name and invoked with the combined flag
                    // value; if it is absent, the exception is caught and only logged.
                    addExtraFlags.invoke(window, 0x00000100 | 0x00000200 | 0x00000400);
                } catch (Exception e) {
                    LogUtil.i(TAG, "addExtraFlags not found.");
                }
            } else if (isEmuiNotch()) {
                WindowManager.LayoutParams lp = window.getAttributes();
                try {
                    Class layoutParamsExCls = Class
                            .forName("com.huawei.android.view.LayoutParamsEx");
                    Constructor con = layoutParamsExCls
                            .getConstructor(WindowManager.LayoutParams.class);
                    // The window's current LayoutParams are wrapped in a LayoutParamsEx instance
                    // found by class name, and addHwFlags is then invoked on that wrapper.
                    Object layoutParamsExObj = con.newInstance(lp);
                    Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
                    method.invoke(layoutParamsExObj, 0x00010000);
                } catch (ClassNotFoundException e) {
                    LogUtil.e("test", "hw add notch screen flag api error");
                } catch (NoSuchMethodException e) {
                    LogUtil.e("test", "hw add notch screen flag api error");
                } catch (IllegalAccessException e) {
                    LogUtil.e("test", "hw add notch screen flag api error");
                } catch (InstantiationException e) {
                    LogUtil.e("test", "hw add notch screen flag api error");
                } catch (InvocationTargetException e) {
                    LogUtil.e("test", "hw add notch screen flag api error");
                } catch (Exception e) {
                    // Each catch logs and swallows its failure, so this branch never throws out of
                    // addNotchFlag.
                    LogUtil.e("test", "other Exception");
                }
            }
        }

    }

    //小米刘海屏判断.
    private static boolean isMiuiNotch() {
        if (miuiNotch == null) {
            // The property is read once with a default of "0"; only the exact value "1" counts as
            // a notch.
            miuiNotch = "1".equals(SystemPropertyUtil.get("ro.miui.notch", "0"));
        }
        return miuiNotch;
    }

    //华为刘海屏判断
    public static boolean isEmuiNotch() {
        if (emuiNotch == null) {
            try {
                // The class comes from the thread's context class loader. hasEmuiNotch is invoked
                // as a static method, so the Class object passed as receiver is ignored.
                Class<?> HwNotchSizeUtil = Thread.currentThread().getContextClassLoader().
                        loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasEmuiNotch");
                emuiNotch = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (Exception e) {
                // Any failure, including the class being absent, caches false, so the lookup is
                // not retried.
                emuiNotch = false;
            }
        }
        return emuiNotch;
    }

    //vivo刘海屏判断
    public static boolean isVivoNotch() {
        if (vivoNotch == null) {
            try {
                Class<?> ftFeature = Thread.currentThread().getContextClassLoader().loadClass("android.util.FtFeature");
                Method method = ftFeature.getMethod("isFeatureSupport", int.class);
                // The feature id is passed exactly as given; a missing class or method caches
                // false.
                vivoNotch = (boolean) method.invoke(ftFeature, 0x00000020);
            } catch (Exception e) {
                vivoNotch = false;
            }
        }
        return vivoNotch;
    }

    public static boolean isOppoNotch(Context context) {
        if (oppoNotch == null) {
            // The context is read only on the first call; later calls return the cached answer
            // whatever context is passed.
            oppoNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }
        return oppoNotch;
    }
}
