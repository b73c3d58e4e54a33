/*
 * Builds explicit Intents for components that resolve a request, and looks up service-provider
 * implementations. getViewIntent and getServiceIntent both start from an implicit Intent. They ask
 * the PackageManager which components resolve it, pin one match as the explicit target, and return
 * null when nothing matches. loadService instead asks ServiceLoader for the first registered
 * implementation of a type.
 */
package app.defaulthome;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Intent操作
 * <ul>
 * <li>{@link #getViewIntent(Context, String)}</li>
 * <li>{@link #getServiceIntent(Context, Class)}</li>
 * <li>{@link #loadService(Class)}</li>
 * </ul>
 */
public final class IntentUtils {

    /**
     * Private constructor; every member is static, so no instance is ever needed.
     */
    private IntentUtils() {
    }

    /**
     * View操作启动
     *
     * @param url url
     * @return 返回通过其它应用来进行URI的view操作
     */
    public static final Intent getViewIntent(@NonNull Context context, @NonNull String url) {
        // A null or empty url yields null before any package lookup happens.
        if (TextUtils.isEmpty(url)) return null;

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        PackageManager pm = context.getPackageManager();
        // The flag value is passed straight to queryIntentActivities; a null or empty result ends
        // the method with null.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0x00010000);
        if (resolveInfos == null || resolveInfos.isEmpty()) return null;

        String packageName = context.getPackageName();
        ResolveInfo rInfo = resolveInfos.get(0);
        // With several handlers, an activity from this app's own package wins over the first
        // entry. The loop does not break, so the last own-package match in list order is kept.
        // Example: the list [other app, this app] resolves to this app.
        if (resolveInfos.size() > 1) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (packageName.equals(resolveInfo.activityInfo.packageName)) {
                    rInfo = resolveInfo;
                }
            }
        }
        // Setting the class name makes the Intent explicit, so it is delivered to the chosen
        // activity and not to whatever else resolves it.
        intent.setClassName(rInfo.activityInfo.packageName, rInfo.activityInfo.name);
        return intent;
    }

    /**
     * 启动服务
     *
     * @param context      Activity
     * @param serviceClass service class
     * @return 返回服务
     */
    public static final Intent getServiceIntent(@NonNull Context context, @NonNull Class<?> serviceClass) {
        // The service's fully qualified class name serves as the Intent action, and setPackage
        // limits resolution to this app.
        Intent service = new Intent(serviceClass.getName().intern());
        service.setPackage(context.getPackageName());

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentServices(service, 0);
        ComponentName component = null;
        if (null != infos && !infos.isEmpty()) {
            // Only the first resolved service is used; when none resolves, the method returns null
            // instead of an Intent that matches nothing.
            ResolveInfo info = infos.get(0);
            component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name.intern());
        }

        if (component != null) {
            service.setComponent(component);
            return service;
        }
        return null;
    }

    /**
     * loadService
     *
     * @param clazz 类名
     * @param <T>   param
     * @return 返回第一个得到加载的服务
     */
    public static final <T> T loadService(@NonNull Class<T> clazz) {
        //加载配置文件，从本应用的classpath 或者其他依赖jar 的classpath 中查找 META-INF/services 文件夹下的 配置文件
        ServiceLoader<T> loader = ServiceLoader.load(clazz);

        //如果能加载到多个服务，这里只取迭代器得到的第一个实现类
        Iterator<T> iterator = loader.iterator();
        // Returns null when no provider is registered for clazz.
        if (iterator.hasNext()) return iterator.next();
        return null;
    }
}
