/*
 * Loads and starts a debug helper from a separately installed package, but only when that package
 * has the same signature as this app. It builds a context for that package including its code,
 * loads its APK through a DexClassLoader whose optimized output goes under this app's files
 * directory, then creates the reflection class and calls its initStetho(Context) method.
 * Exceptions from any step are printed and otherwise ignored.
 */
package app.defaulthome;

import android.content.Context;
import android.content.pm.PackageManager;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class StethoLoader {

    public static final String DEBUG_PACKAGE = "com.obvinor.mimikkoui.debug";

    public static final String STETHO_REFLECTION_CLASS = DEBUG_PACKAGE + ".reflection.StethoReflection";

    public static void initStetho(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm.checkSignatures(context.getPackageName(), DEBUG_PACKAGE) != PackageManager.SIGNATURE_MATCH) {
                return;
            }
            Context debugContext = context.createPackageContext(DEBUG_PACKAGE,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);

            String dexPath = debugContext.getApplicationInfo().sourceDir;
            String odexPath = context.getFilesDir() + File.separator + "debug";
            File odexDir = new File(odexPath);
            if (!odexDir.exists()) {
                odexDir.mkdirs();
            }

            // The parent is this app's class loader, so classes that both packages contain are
            // resolved from this app first.
            DexClassLoader classLoader = new DexClassLoader(dexPath, odexPath, context.getApplicationInfo().nativeLibraryDir, context.getClassLoader());
            Class<?> reflect = classLoader.loadClass(STETHO_REFLECTION_CLASS);

            Object instance = reflect.newInstance();
            Method m = reflect.getMethod("initStetho", Context.class);
            m.invoke(instance, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
