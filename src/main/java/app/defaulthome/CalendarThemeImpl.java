/*
 * Applies an icon theme and turns launcher components into themed bitmaps. applyTheme picks a
 * provider by theme type, swaps it in only if it loads, and reloads the remembered calendar day
 * and calendar package set from shared preferences. Every icon request goes through
 * loadThemedIcon, which tries today's calendar icon, then the theme's own icon for the component,
 * then decorates the original icon (fetched lazily through an IconSupplier), and finally scales
 * the result. Each calendar icon it produces updates the saved day and packages, which
 * getChangedCalendarPkgs later compares with today to report which calendar apps need redrawing.
 */
package app.defaulthome;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>
 *     主题图标处理类
 *     主要处理主题图标处理
 * <p/>
 */
public class CalendarThemeImpl implements ThemeService {

    private static final String TAG = "ThemeImpl";

    /**
     * Active provider; null until a theme loads, and while it is null every icon method returns
     * null.
     */
    ThemeIconProvider currentTheme;

    /**
     * 安装日历的包名称
     */
    Set<String> calendarPkgs = new HashSet<>();

    /**
     * 日历对应值
     */
    int calendarDay = -1;

    /**
     * 应用主题
     * @param context 上下文
     * @param themeInfo 主题
     * @return 是否应用成功
     */
    @Override
    public boolean applyTheme(@NonNull Context context, @NonNull ThemeInfo themeInfo) {

        Log.d(TAG, "notifyThemeChanged: ");

        ThemeIconProvider currentIconProvider;

        // Only type 2 selects the adaptive provider; any other value, including unknown ones, gets
        // the standard provider.
        if (themeInfo.themeType != 2) {
            // 创建普通主题实现类
            currentIconProvider = new StandardIconProvider();
        } else {
            // 创建自适应主题实现类
            currentIconProvider = new AdaptiveIconProvider();
        }

        // The new provider replaces the current one only after it loads, so a failed load keeps
        // the previous theme active.
        if (currentIconProvider.loadTheme(context, themeInfo)) {

            if (currentTheme != null) {
                // The old provider is released before the reference is replaced.
                currentTheme.onDestroy();
            }

            currentTheme = currentIconProvider;

            // 加载日历
            calendarDay = loadCalendarDay(context);
            // Cleared before reloading so packages from the previous in-memory set do not linger;
            // a missing preference leaves the set empty.
            calendarPkgs.clear();
            Set<String> calPkgs = loadCalendarPkgs(context);
            if (calPkgs != null) {
                calendarPkgs.addAll(calPkgs);
            }

            return true;
        } else {
            Log.d(TAG, "notifyThemeChanged error,  ThemeInfo=" + themeInfo);
            return false;
        }

    }

    /**
     * 保存日历的日期
     * @param context 上下文
     * @param day 日期
     */
    private void saveCalendarDay(Context context, int day) {
        SharedPreferences sp = Utils.getSharedPrefs(context);
        // apply writes asynchronously, so the in-memory calendarDay is the value to trust right
        // after this call.
        sp.edit().putInt("sp_key_calendar_day_of_month", day).apply();
    }
    /**
     * 加载日历的显示时间
     * @param context 上下文
     * @return 日历时间
     */
    private int loadCalendarDay(Context context) {
        SharedPreferences sp = Utils.getSharedPrefs(context);
        // -1 marks that no calendar day has been saved yet.
        return sp.getInt("sp_key_calendar_day_of_month", -1);
    }

    /**
     * 保存日历的包名
     * @param context 上下文
     * @param pkgs 包名称集合
     */
    private void saveCalendarPkgs(Context context, Set<String> pkgs) {
        SharedPreferences sp = Utils.getSharedPrefs(context);
        // Stores the whole set under one key, replacing any earlier value.
        sp.edit().putStringSet("sp_key_calendar_pkgs", pkgs).apply();
    }
    /**
     * 加载日历应用的包名
     * @param context 上下文
     * @return 日历应用的包名集合
     */
    private Set<String> loadCalendarPkgs(Context context) {
        SharedPreferences sp = Utils.getSharedPrefs(context);
        // Null when nothing has been stored; applyTheme copies the contents into its own set
        // rather than keeping the returned one.
        return sp.getStringSet("sp_key_calendar_pkgs", null);
    }

    /**
     * 加载主题图标
     * @param context 上下文
     * @param cn 组件名称
     * @param targetWidth 图标宽度
     * @param targetHeight 图标高度
     * @param iconSupplier 原始图标提供者
     * @return 图标
     */
    private Bitmap loadThemedIcon(@NonNull Context context,
                                  @Nullable ComponentName cn,
                                  int targetWidth, int targetHeight,
                                  @Nullable IconSupplier iconSupplier) {

        // 如果当前主题为空,返回null
        if (currentTheme == null) {
            // No theme means no themed icon, and the original icon is not returned either.
            return null;
        }

        Bitmap ret = null;

        // 图标来源：1-日历图标 2-主题包图标 3-无图标 4-由原始图标生成
        int src = 1;

        // Today's day number lets a calendar-aware theme draw the current date on the icon.
        int dayNumber = Utils.getDayOfMonth();

        // 先生成日历
        ret = currentTheme.getCalendarIcon(cn, dayNumber);

        // 如果日历生成成功
        if (ret != null && cn != null) {
            // 更新日历的天
            calendarDay = dayNumber;
            // Recording the day a calendar icon was drawn lets getChangedCalendarPkgs skip work
            // until the day changes.
            saveCalendarDay(context, dayNumber);
            // 保存安装日历的包名
            if (!calendarPkgs.contains(cn.getPackageName())) {
                // A package is added and the set persisted only the first time its calendar icon
                // is produced.
                calendarPkgs.add(cn.getPackageName());
                saveCalendarPkgs(context, calendarPkgs);
            }
        }

        // 从主题包获取图标
        if (ret == null && cn != null) {
            // The component-specific lookup needs a component name, so a null cn goes straight to
            // decorating the original icon.
            ret = currentTheme.getThemedIcon(cn);
            src = 2;
        }

        // 由原始图标生成主题图标
        if (ret == null) {
            // Source stays 3 when no original bitmap can be obtained, and null is returned.
            src = 3;
            Bitmap bmpSrcIcon = null;
            if (iconSupplier != null) {
                // The supplier runs only here, so resolving the original icon costs nothing when a
                // calendar or themed icon was found.
                bmpSrcIcon = iconSupplier.obtain();
            }

            if (bmpSrcIcon != null) {
                ret = currentTheme.decorateIcon(bmpSrcIcon, cn);
                src = 4;
            }
        }

        LogUtil.d(TAG, "getThemeIcon  target#size=" + Arrays.toString(new int[] {targetWidth, targetHeight})
                + ", cn=" + cn
                + ", icon#source flag=" + src);

        // 是否执行缩放操作
        if (targetWidth > 0 && targetHeight > 0
                && ret != null && (ret.getWidth() != targetWidth || ret.getHeight() != targetHeight)) {
            // Scales only when both target sizes are positive and differ from the bitmap: a
            // 192x192 result with target 144x144 is scaled, while a target of 0x0 returns it at
            // its own size.
            Bitmap bmp = Utils.scaleBitmap(ret, targetWidth, targetHeight);

            // Only the scaled copy is returned, so the intermediate bitmap is recycled.
            Utils.recycleBitmap(ret);
            ret = bmp;
        }

        return ret;
    }

    // 图标提供者接口
    interface IconSupplier {
        /**
         * Supplies the unthemed source bitmap on demand; it may return null when none can be
         * found.
         */
        @Nullable
        Bitmap obtain();
    }

    /**
     * 获取主题图标
     * @param context 上下文
     * @param cn 组件名称
     * @param originalIcon 原始图标
     * @param width 图标宽度
     * @param height 图标高度
     * @return 主题图标
     */
    @Override
    public @Nullable Bitmap getThemeIcon(@NonNull Context context,
                                         @Nullable ComponentName cn,
                                         Bitmap originalIcon,
                                         int width, int height) {
        // The lambda defers resolveBitmap until loadThemedIcon falls through to decoration.
        return loadThemedIcon(context, cn, width, height,
                () -> resolveBitmap(originalIcon, cn, context));
    }

    /**
     * 获取原始图标
     * @param originalIcon 原始图标
     * @param cn 组件名称
     * @param context 上下文
     * @return 原始图标
     */
    private Bitmap resolveBitmap(Bitmap originalIcon, @Nullable ComponentName cn, @NonNull Context context) {
        // A given bitmap wins; otherwise the activity's own icon is tried before the application
        // icon, and null results when cn is null or neither resolves.
        Bitmap bmpSrcIcon = originalIcon;
        if (bmpSrcIcon == null && cn != null) {
            Drawable drawable;
            drawable = getActivityIconDrawable(context, cn);
            if (drawable == null) {
                drawable = getAppIconDrawable(context, cn);
            }
            if (drawable != null) {
                bmpSrcIcon = Utils.drawableToBitmap(drawable);
            }
        }
        return bmpSrcIcon;
    }

    @Override
    public @Nullable Bitmap getThemeIcon(@NonNull Context context,
                                         @Nullable ComponentName cn,
                                         Drawable originalIcon,
                                         int width, int height) {
        // The drawable is converted up front, even when a calendar or themed icon ends up being
        // used.
        return getThemeIcon(context, cn, Utils.drawableToBitmap(originalIcon), width, height);
    }

    @Override
    public Bitmap getThemeShortcutIcon(@NonNull Context context, @NonNull ActivityIconInfo shortcutInfo, int iconDpi, int width, int height) {

        // The shortcut's component drives the theme lookups; its badged icon at iconDpi is only
        // the fallback source.
        return loadThemedIcon(context, shortcutInfo.getComponentName(), width, height,
                () -> badgedIconBitmap(shortcutInfo, iconDpi));
    }

    // 转为bitmap
    private static Bitmap badgedIconBitmap(@NonNull ActivityIconInfo shortcutInfo, int iconDpi) {
        Drawable drawable = shortcutInfo.getBadgedIcon(iconDpi);
        return Utils.drawableToBitmap(drawable);
    }

    /**
     * 获取当前天数的主题图标
     * @return 主题图标
     */
    @Override
    public @Nullable Bitmap getCalendarDayIcon(@NonNull Context context) {
        // Uses today's day number, unlike getCalendarIcon, which asks for the provider's default
        // day icon.
        return currentTheme != null ? currentTheme.getDayIcon(Utils.getDayOfMonth()) : null;
    }

    @Override
    public @Nullable Bitmap getCalendarIcon(@NonNull Context context) {
        return currentTheme != null ? currentTheme.getDefaultDayIcon() : null;
    }

    @Override
    public void onDayChanged(@NonNull Context context, int day) {

    }

    @Override
    public @Nullable Bitmap getCalendarIconForDay(@NonNull Context context, int day) {
        // The day value is passed to the provider as an icon id.
        return currentTheme != null ? currentTheme.getIconById(day) : null;
    }


    @Override
    public Set<String> getChangedCalendarPkgs(@NonNull Context context) {
        // Only a calendar-capable theme with at least one known calendar package can report
        // changes; otherwise null.
        if (currentTheme != null && currentTheme.hasCalendarSupport() && !calendarPkgs.isEmpty()) {

            boolean hasPkgRemoved = false;
            int today = Utils.getDayOfMonth();

            // Null when the calendar icons were already drawn for today, so nothing needs
            // refreshing.
            if (calendarDay == today) {
                return null;
            }

            // Removing through the iterator lets uninstalled packages be dropped during the loop
            // without a ConcurrentModificationException.
            for (Iterator<String> iterator = calendarPkgs.iterator(); iterator.hasNext(); ) {
                String pkg = iterator.next();
                if (!Utils.isPackageInstalled(context, pkg)) {
                    iterator.remove();
                    hasPkgRemoved = true;
                }
            }

            if (hasPkgRemoved) {
                // The package set is rewritten only when something was removed.
                saveCalendarPkgs(context, calendarPkgs);

            }

            // Marks today as handled: with a saved day of 14 and today 15, the first call returns
            // the packages and saves 15, and a second call on the 15th returns null.
            calendarDay = today;
            saveCalendarDay(context, today);
            // A copy is returned so callers cannot change the tracked set.
            return new HashSet<>(calendarPkgs);
        }

        return null;
    }

    /**
     * 从应用资源中获取图标
     * @param context 上下文
     * @param res 资源
     * @param iconId 图标ID
     * @return drawable
     */
    private Drawable getFullResIcon(Context context, Resources res, int iconId){

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // The launcher's large icon density yields a sharper drawable than the device's default
        // density.
        int largeIconDensity = activityManager.getLauncherLargeIconDensity();
        Drawable drawable = null;
        try {
            // getDrawableForDensity needs API 15; older releases use the plain lookup.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                drawable = res.getDrawableForDensity(iconId, largeIconDensity);
            }else {
                drawable = res.getDrawable(iconId);
            }
        }catch (Exception e){
            // Any resource failure is logged and yields a null drawable.
            LogUtil.e(TAG, "getFullResIcon iconId=" + iconId + " " + e.toString());
        }
        return drawable;
    }

    /**
     * 从组件中获取图标
     * @param context 上下文
     * @param cn 名称
     * @return 图标
     */
    private Drawable getActivityIconDrawable(Context context,ComponentName cn){
        PackageManager packageManager = context.getPackageManager();

        // A null component gives no activity icon.
        if(cn == null){
            return null;
        }

        Resources resources = null;
        ActivityInfo activityInfo = null;

        try{
            activityInfo = packageManager.getActivityInfo(cn, 0);
            // A failed lookup leaves activityInfo or resources null, which the check below turns
            // into a null result.
            resources = packageManager.getResourcesForApplication(activityInfo.applicationInfo);
        }catch (Exception e){
            LogUtil.e(TAG, "getFullResIcon " + e.toString());
        }

        if(resources != null && activityInfo != null){
            int iconId = activityInfo.getIconResource();
            // Zero means neither the activity nor its application declares an icon resource.
            if(iconId != 0){
                return getFullResIcon(context, resources, iconId);
            }
        }

        return null;

    }

    /**
     * 从应用信息中获取图标
     * @param context 上下文
     * @param cn 组件名称
     * @return 应用图标
     */
    private Drawable getAppIconDrawable(Context context, ComponentName cn) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // A package that is not installed is logged and gives null.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(cn.getPackageName(), 0);
            return applicationInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getFullResIconByApplicationInfo " + e.toString());
            return null;
        }

    }
}
