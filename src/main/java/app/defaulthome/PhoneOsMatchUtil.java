/*
 * Answers yes/no questions about the running device and its ROM, mostly by reading Build fields or
 * system properties through SystemPropertyUtil and comparing them with fixed strings or version
 * thresholds. The version checks share one pattern: read a property, cut out a piece by splitting
 * or by regex, parse it as a number, and treat any parse or index failure as false or zero.
 * Several checks are built from others, such as isSpecialRomDevice and isPlainLollipopDevice.
 * getRomVersionName picks which property to return by testing vendor flags in a fixed order. The
 * default-launcher check uses reflection on android.app.AppGlobals to ask which home activity was
 * last chosen.
 */
package app.defaulthome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static checks; TAG is the only field and is used as the log tag.
 */
public class PhoneOsMatchUtil {
    private static final String TAG = "PhoneOsMatchUtil";

    /**
     * Both tests read the same flags word, so a package carrying FLAG_SYSTEM together with the
     * 0x2000000 bit does not count as a system app.
     */
    public static boolean isSystemApp(ApplicationInfo appinfo) {
        // 有系统应用的标志，且未设置 0x2000000 标志位
        return (appinfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && (appinfo.flags & 0x2000000) == 0;
    }

    /**
     * 是否是默认桌面
     */
    public static boolean isDefaultLauncher(Context context) {
        // Starts false, so an unmet SDK or manufacturer guard, a null lookup, or any exception all
        // report false.
        boolean result = false;
        try {
            // The lookup runs only when SdkFlags.isAtLeastJellyBeanMr1 holds and
            // isYulongAboveApi17 is false; otherwise the result stays false.
            if (SdkFlags.isAtLeastJellyBeanMr1 && !isYulongAboveApi17(context)) {
                ResolveInfo defaultHome = queryLastChosenActivity(context);
                // Matching is by package only, so any home activity from this app's package
                // counts, whichever activity class it is; null means no choice was found or the
                // reflective lookup failed.
                if (defaultHome != null
                        && context.getPackageName().equals(defaultHome.activityInfo.packageName)) {

                    result = true;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Get current default launcher.
     * 
     * @return ResolveInfo will be null if there are no launcher selected or the
     *         lookup fails
     */
    public static ResolveInfo queryLastChosenActivity(Context ctx) {
        ResolveInfo result = null;
        try {
            // Builds the standard MAIN plus HOME intent that launchers answer, so the query asks
            // about the same intent the system resolves for the home screen.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Clearing the component keeps the intent implicit, so resolution considers every home
            // activity rather than one fixed target.
            intent.setComponent(null);
            // On a fresh intent the flags start at zero; this line makes sure the
            // exclude-from-recents bit is off before the intent is matched.
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));

            // getPackageManager is invoked as a static method, so the receiver passed to invoke is
            // ignored.
            Class<?> clazz = Class.forName("android.app.AppGlobals");
            Object appglobal = clazz.getMethod("getPackageManager").invoke(clazz, (Object[]) null);
            // Calls getLastChosenActivity(intent, resolvedType, flags) on the object returned
            // above; MATCH_DEFAULT_ONLY limits the answer to activities declaring the default
            // category, and a missing class or changed signature throws and leaves the result
            // null.
            Object iPackageManager = Class.forName("android.content.pm.IPackageManager")
                    .getMethod("getLastChosenActivity", Intent.class, String.class, int.class)
                    .invoke(appglobal, intent, intent.resolveTypeIfNeeded(ctx
                            .getContentResolver()), PackageManager.MATCH_DEFAULT_ONLY);

            // The reflective call returns Object; a null return stays null after the cast.
            result = (ResolveInfo) iPackageManager;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 是否是360系列
     */
    public static boolean is360Device() {
        // The manufacturer is lower-cased before comparing but the brand is not, so the brand
        // match is case-sensitive while the manufacturer match is not.
        String mf = Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND;
        return "360".equals(mf) && "360".equals(brand);
    }

    public static boolean isVivoNougat() {
        // Requires the lower-cased brand to match and API level 25 or higher.
        return ("vivo".equals(Build.BRAND.toLowerCase()) && (Build.VERSION.SDK_INT >= 25));
    }

    public static boolean isXiaolajiaoNougat() {
        // The manufacturer is compared exactly, so the match is case-sensitive; API level 25 or
        // higher is also required.
        return ("xiaolajiao".equals(Build.MANUFACTURER) && (Build.VERSION.SDK_INT >= 25));
    }

    public static final boolean isNotNeedClearDefaultDesk(Context context) {
        // Always logs and returns true; the context argument is never read.
        LogUtil.i(TAG, "isNotNeedClearDefDskExceptMiuiAndHw() = " + true);
        return true;
    }

    /**
     * 判断是否是emotion2.0系统。
     */
    public static boolean isEmui20() {
        // Exact equality, so any extra suffix in the property makes this false, and an unset
        // property reads as empty and fails.
        String emui = SystemPropertyUtil.get("ro.build.version.emui", "");
        return "EmotionUI_2.0".equals(emui);
    }

    public static boolean isEmui23() {
        String emui = SystemPropertyUtil.get("ro.build.version.emui", "");
        boolean result = "EmotionUI_2.3".equals(emui);
        LogUtil.i(TAG, "isEmotion23:" + result);
        return result;
    }

    /**
     * 是否是Emui 4.1及其之后的系统
     */
    public static boolean isEmuiFourSystem() {
        LogUtil.i(TAG, "isEmuiFourSystem:");
        try {
            // getEmuiVersionFloat returns 0 when the property is absent or cannot be parsed, so
            // such devices fall below 4.1 and get false; a property ending in 4.1 gives 4.1f and
            // passes, while 4.0 fails.
            if (getEmuiVersionFloat() >= 4.1f) {
                LogUtil.i(TAG, "isEmuiFourSystem() = true");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static final float getEmuiVersionFloat() {
        try {
            // Cuts the first number out of the property, then reduces it to one decimal point: a
            // value "abc_4.1.2" yields "4.1.2" and then 4.12f.
            String emuiVerTmp = extractVersionNumber(SystemPropertyUtil.get(
                    "ro.build.version.emui", ""));
            return parseVersionFloat(emuiVerTmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if extraction throws; parseVersionFloat already returns 0 on its own
        // failures.
        return 0f;
    }

    public static String extractVersionNumber(String version) {
        // A match must start with a digit from 1 to 9 and may continue with digits and dots, so
        // zeros and dots before it are skipped: in "v0.9.3" the first match is "9.3".
        Pattern pattern = Pattern.compile("[1-9]+[\\.\\d]*");
        Matcher matcher = pattern.matcher(version);
        if (matcher.find()) {
            return matcher.group();
        }
        // Null means no nonzero digit appeared; parseVersionFloat treats null like an empty string
        // and returns 0.
        return null;
    }

    public static float parseVersionFloat(String version) {
        float versionCode = 0.0f;
        try {
            // TextUtils.isEmpty covers both null and "", and both yield 0.
            if (TextUtils.isEmpty(version)) {
                return versionCode;
            }
            String realVersion = "";
            if (version.contains(".")) {
                // 只保留第一个小数点
                StringBuffer versionTmp = new StringBuffer();
                boolean hasPoint = false;
                // Copies every character but keeps only the first dot: "4.1.2" becomes "4.12", and
                // "10.0" stays "10.0".
                for (int i = 0; i < version.length(); i++) {
                    char c = version.charAt(i);
                    if (c == '.') {
                        if (!hasPoint) {
                            hasPoint = true;
                            versionTmp.append(c);
                        }
                        continue;
                    }
                    versionTmp.append(c);
                }
                realVersion = versionTmp.toString();
            }
            // Non-numeric characters make parseFloat throw NumberFormatException, which is caught
            // below, so the method returns 0.0f.
            versionCode = Float.parseFloat(realVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static final float getEmuiVersionCode(Context context) {
        try {
            // The context is unused; this only forwards to getEmuiVersionFloat, which already
            // returns 0 on failure.
            return getEmuiVersionFloat();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    @NonNull
    public static String getOppoRomVersion(@NonNull Context context) {
        // Returns the raw property, or an empty string when it is unset; the context is not read.
        return SystemPropertyUtil.get("ro.build.version.opporom", "");
    }

    public static String getVivoOsDisplayId(@NonNull Context context) {
        return SystemPropertyUtil.get("ro.vivo.os.build.display.id", "");
    }

    /**
     * 是否是 OPPO ColorOS V3.0
     */
    public static boolean isColorOS30(Context context) {

        String oppo = SystemPropertyUtil.get("ro.build.version.opporom", "");
        // Exact match, so the three-part value "V3.0.0" fails here and is matched only by
        // isColorOS300.
        boolean result = "V3.0".equals(oppo);
        LogUtil.i(TAG, "isColorOS30:" + result);
        return result;
    }

    public static boolean isColorOS300(Context context) {

        String oppo = SystemPropertyUtil.get("ro.build.version.opporom", "");
        // Matches only the exact three-part form, not "V3.0".
        boolean result = "V3.0.0".equals(oppo);
        LogUtil.i(TAG, "isColorOS300:" + result);
        return result;
    }

    public static boolean isColorOS31() {
        String oppo = SystemPropertyUtil.get("ro.build.version.opporom", "");
        boolean result = "V3.1".equals(oppo);
        LogUtil.i(TAG, "isColorOS31:" + result);
        return result;
    }

    /**
     * 是否是MIUI系统
     */
    public static boolean isMiuiSystem() {
        // The default "unknown" marks an absent property; any other non-empty value counts as
        // present, whatever version it names.
        String miuiver = SystemPropertyUtil.get("ro.miui.ui.version.name", "unknown");
        if (miuiver != null && miuiver != "" && !miuiver.equals("unknown"))
            return true;
        return false;
    }

    /**
     * 是否是Nubia
     */
    public static boolean isNubia() {
        String mf = Build.MANUFACTURER.toLowerCase();
        return "nubia".equals(mf);
    }

    /**
     * 是否是Nubia 5.0以上系统
     */
    public static boolean isNubiaAboveLollipop() {
        // API level 21 and up, on top of the lower-cased manufacturer match.
        return (isNubia() && (Build.VERSION.SDK_INT >= 21));
    }

    /**
     * 是否是较新的 OPPO ColorOS（版本号不低于 160917 或 R9s 机型，且 ColorOS 3 以上）
     */
    public static boolean isOppoNewColorOs() {
        String osVersion = "";
        try {
            osVersion = SystemPropertyUtil.get("ro.build.version.opporom", "");
            // An empty or "unknown" property means the OS is not present, so the check stops
            // before any parsing.
            if (TextUtils.isEmpty(osVersion) || "unknown".equals(osVersion)) {
                return false;
            }
            if (osVersion.contains("Beta")) {
                // For beta builds the date-like token is the second-to-last underscore piece:
                // "V3.0_160920_Beta" gives "160920"; a value with a single piece makes the index
                // negative, which throws and returns false.
                String[] osElems = osVersion.split("_");
                osVersion = osElems[osElems.length - 2];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        float osVerion = 0f;
        try {
            // A non-beta value such as "V3.0" does not parse as a float and leaves osVerion at 0,
            // so only the model test below can then make the result true.
            osVerion = Float.parseFloat(osVersion);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Both branches also require isColorOsVersionAtLeast3, so a value of 160917 or more is not
        // enough on its own.
        if (osVerion >= 160917 && isColorOsVersionAtLeast3()) {
            return true;
        } else {
            // A substring test on Build.MODEL, so any model name containing that text counts.
            return android.os.Build.MODEL.contains("R9s") && isColorOsVersionAtLeast3();
        }
    }

    /**
     * 是否是Galaxy S2.
     */
    public static boolean isGalaxyS2Firmware() {
        // Both comparisons ignore case, and the display must equal the full build id exactly.
        return ("samsung".equalsIgnoreCase(Build.MANUFACTURER) && "JZO54K.I9100GZNLS5"
                .equalsIgnoreCase(Build.DISPLAY));
    }

    /* 是否是samsung 且系统 API 22 及以上 */
    public static boolean isSamsungAboveApi22() {
        return ("samsung".equals(Build.MANUFACTURER) && (Build.VERSION.SDK_INT >= 22));
    }

    /**
     * 是否是三星手机
     */
    public static boolean isSamsungManu() {
        if ("samsung".equals(Build.MANUFACTURER)) {
            LogUtil.i(TAG, "isSamsungManu()");
            return true;
        }
        return false;
    }

    /**
     * 是否是Smartisan手机
     */
    public static boolean isSmartisan() {
        String mf = Build.MANUFACTURER.toLowerCase();
        return "smartisan".equals(mf);
    }

    /**
     * 酷派或宇龙,且系统版本高于4.2
     */
    public static boolean isCoolpadOrYulong(Context context) {
        // Either lower-cased manufacturer name counts, and the API level must be above 17, that is
        // 18 or higher.
        return ("coolpad".equals(Build.MANUFACTURER.toLowerCase()) || "yulong".equals(Build.MANUFACTURER
                .toLowerCase()))
                && Build.VERSION.SDK_INT > 17;
    }

    /**
     * 是否是华为手机
     */
    public static boolean isSpecialHuawei() {
        boolean brand = "huawei".equals(Build.MANUFACTURER.toLowerCase());
        LogUtil.i(TAG, "isSpecialHuawei() = " + brand);
        return brand;
    }

    /* 是否是 dido 系统 */
    public static boolean isDidoOs() {
        String version = SystemPropertyUtil.get("ro.product.system.version", "");
        // The null check guards the value from SystemPropertyUtil; the version must contain the
        // substring and SdkFlags.isAtLeastLollipop must hold.
        return (SdkFlags.isAtLeastLollipop && null != version && version.contains("dido"));
    }

    public static boolean isLge() {
        String brand = Build.BRAND;
        return ("lge".equals(brand.toLowerCase()));
    }

    /**
     * 乐视
     */
    public static boolean isLetvOrLeMobile() {
        // The first name is matched after lower-casing, the second only with its exact casing;
        // SdkFlags.isAtLeastLollipop is required for either.
        return ((Build.MANUFACTURER.toLowerCase().equals("letv") || "LeMobile"
                .equals(Build.MANUFACTURER)) && SdkFlags.isAtLeastLollipop);
    }

    /**
     * 是否是需要特殊处理的机型
     */
    public static boolean isSpecialRomDevice() {
        String mf = Build.MANUFACTURER.toLowerCase();
        // True when any listed check passes; evaluation stops at the first true, so later property
        // reads are skipped.
        return ("samsung".equals(mf) || isLge() || "nubia".equals(mf) || isLetvOrLeMobile()
                || isColorOsVersionAtLeast3() || isLenovoP1c58());

    }

    /**
     * 是否是有Miui版本号的手机
     */
    public static boolean hasMiuiVersionName() {
        // Same test as isMiuiSystem, with "unknown" as the marker for an absent property.
        String miuiver = SystemPropertyUtil.get("ro.miui.ui.version.name", "unknown");
        if (miuiver != null && miuiver != "" && !miuiver.equals("unknown"))
            return true;
        return false;
    }

    /**
     * Motorola 且品牌为 google
     */
    public static boolean isMotorolaGoogle() {
        String mf = Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND;
        // The manufacturer is lower-cased but the brand must match exactly.
        return ("motorola".equals(mf) && "google".equals(brand));
    }

    /**
     * 一加
     */
    public static boolean isOnePlusDevice() {
        return (android.os.Build.MANUFACTURER.toLowerCase().equals("oneplus") && SdkFlags.isAtLeastLollipop);

    }

    /**
     * 是否是colorOS 3以上的系统版本
     */
    public static boolean isColorOsVersionAtLeast3() {
        try {
            String osVersion = SystemPropertyUtil.get("ro.build.version.opporom", "");
            if (TextUtils.isEmpty(osVersion) || "unknown".equals(osVersion)) {
                return false;
            } else {
                // Splitting on "V" and taking the last piece drops everything up to the final V:
                // "V3.0.0" gives "3.0.0", whose first three characters "3.0" parse to 3.0 and
                // pass, while "V2.1" gives 2.1 and fails.
                String[] ss = osVersion.split("V");
                String osver = ss[ss.length - 1];
                try {
                    // A piece shorter than three characters makes substring throw
                    // StringIndexOutOfBoundsException, which the inner catch does not take; the
                    // outer catch then returns false.
                    float code = Float.parseFloat(osver.substring(0, 3));
                    if (code >= 3) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否是ColorOS 3以上的系统
     */
    public static boolean isOppoColorOs3(Context context) {
        // The context is unused; the result is exactly isColorOsVersionAtLeast3.
        return isColorOsVersionAtLeast3();
    }

    /**
     * oppo ColorOS 版本是否不低于 1.4
     */
    public static boolean isSpecialOppoOs(Context context) {
        LogUtil.i(TAG, "in isSpecialOppoOS");
        try {
            String osVersion = SystemPropertyUtil.get("ro.build.version.opporom", "");
            if (TextUtils.isEmpty(osVersion) || "unknown".equals(osVersion)) {
                LogUtil.i(TAG, "isSpecialOppoOS() = false");
                return false;
            } else {
                LogUtil.i(TAG, "osname = " + osVersion);
                // Uses the same parsing as isColorOsVersionAtLeast3 with a 1.4 threshold: "V1.4"
                // gives 1.4 and passes, "V2.0" passes, and "V1.3" fails.
                String[] ss = osVersion.split("V");
                String osver = ss[ss.length - 1];
                try {
                    float code = Float.parseFloat(osver.substring(0, 3));
                    LogUtil.i(TAG, "code(substring(0, 3)) = " + code);
                    if (code >= 1.4f) {
                        LogUtil.i(TAG, "code >= 1.4f");
                        LogUtil.i(TAG, "isSpecialOppoOS() = true");
                        return true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                LogUtil.i(TAG, "isSpecialOppoOS() = false");
                return false;
            }
        } catch (Exception e) {
            // Catches failures from the property read and from substring on a short piece, and
            // logs them before returning false.
            LogUtil.i(TAG, "isSpecialOppoOS() = false; meet exception");
            e.printStackTrace();
            return false;
        }

    }

    public static boolean isQiku() {
        try {
            String mf = Build.MANUFACTURER.toLowerCase();
            if ("qiku".equals(mf)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否是 API 16 到 18 的三星手机
     */
    public static boolean isSamsungJellyBean() {
        int version = Build.VERSION.SDK_INT;
        // API level strictly between 15 and 19, that is 16, 17 or 18.
        return ("samsung".equals(Build.MANUFACTURER) && version > 15 && version < 19);
    }

    public static boolean isSpecialSystemPref(Context context) {
        // Reads this app's private preference file; a missing file or key falls back to false.
        SharedPreferences preferences = context
                .getSharedPreferences("com.mimikkoui.action.resolver.preferences",
                        Context.MODE_PRIVATE);
        if (preferences.getBoolean("isspecialsystem", false)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 系统 API 是否在 16 到 19 之间
     */
    public static boolean isKitKatRange() {
        int version = Build.VERSION.SDK_INT;
        // Covers API levels 16 through 19 inclusive, one level more than isSamsungJellyBean.
        return (version > 15 && version <= 19);
    }

    /**
     * 是否是vivo品牌
     */
    public static boolean isSpecialVivo() {
        if ("vivo".equals(Build.BRAND.toLowerCase())) {
            LogUtil.i(TAG, "isSpecialVivo()");
            return true;
        }
        return false;
    }

    public static boolean isVivoMtk() {
        String platform = "";
        try {
            platform = SystemPropertyUtil.get("ro.vivo.product.platform", "");
            // A substring test, so any platform value containing MTK counts; an empty value gives
            // false.
            return (platform != null && platform.contains("MTK"));
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Vivo ROM 版本号末段首位数字大于 1
     */
    public static boolean isSpecialVivoOs(Context context) {
        LogUtil.i(TAG, "isSpecialVivoOS()");
        try {
            String osVersion = SystemPropertyUtil.get("ro.vivo.rom", "");
            if (TextUtils.isEmpty(osVersion) || "unknown".equals(osVersion)) {
                LogUtil.i(TAG, "isSpecialVivoOS() = false");
                return false;
            } else {
                LogUtil.i(TAG, "osname:" + osVersion);
                // Takes the text after the last underscore and parses only its first character:
                // "rom_2.5" gives 2, which is above 1 and passes, while "rom_1.0" gives 1 and
                // fails; an empty piece or a non-digit throws and yields false.
                String[] ss = osVersion.split("_");
                String osver = ss[ss.length - 1];
                try {
                    int code = Integer.parseInt(osver.substring(0, 1));

                    LogUtil.i(TAG, "code:" + code);

                    if (code > 1) {
                        LogUtil.i(TAG, "code > 1");
                        LogUtil.i(TAG, "isSpecialVivoOS() = true");
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "isSpecialVivoOS() = false; meet exception");
                }
                LogUtil.i(TAG, "isSpecialVivoOS() = false");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "isSpecialVivoOS() = false; meet exception");
        }
        LogUtil.i(TAG, "isSpecialVivoOS() = false");
        return false;
    }

    /**
     * 魅族Flyme 5.3以上版本
     */
    public static boolean isSpecialYunosFlyme() {
        boolean isYunOsFlyme = false;
        LogUtil.i(TAG, "in isSpecialYunosFlyme");
        // Stays null for other manufacturers, so they return false without any parsing.
        String[] ss = null;
        if ("Meizu".equals(Build.MANUFACTURER)) {
            LogUtil.i(TAG, "manufacturer = meizu");
            ss = Build.DISPLAY.split(" ");
        }
        if (ss == null) {
            return isYunOsFlyme;
        }

        try {
            // The version is the second space-separated token of Build.DISPLAY, with the major
            // taken from its first character and the minor from its third, skipping the dot: "X
            // 5.3.1" gives 5 and 3 and passes; a missing token or a non-digit at those positions
            // throws and yields false.
            String osver = ss[1].trim();
            int code1 = Integer.parseInt(osver.substring(0, 1));
            LogUtil.i(TAG, "code1 = " + code1);

            int code2 = Integer.parseInt(osver.substring(2, 3));
            LogUtil.i(TAG, "code2 = " + code2);

            // The minor counts only within major 5, so 6.0 is above 5.3.
            if (code1 > 5 || (code1 == 5 && code2 >= 3)) {
                LogUtil.i(TAG, "code1 >= 5 && code2 >= 3");
                isYunOsFlyme = true;
                LogUtil.i(TAG, "isYunOsFlyme = true");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "isYunOsFlyme = false");
            isYunOsFlyme = false;
        }
        return isYunOsFlyme;
    }

    /**
     * Flyme 5.2及以上版本
     */
    public static boolean isFlyme52() {
        try {
            // Unlike isSpecialYunosFlyme, there is no manufacturer check here, and the version
            // comes from the third token: "A B 5.2.0" gives 5 and 2 and passes, while "A B 5.1"
            // fails; any exception yields false.
            String[] ss = Build.DISPLAY.split(" ");
            String osver = ss[2].trim();
            int code1 = Integer.parseInt(osver.substring(0, 1));
            int code2 = Integer.parseInt(osver.substring(2, 3));

            if (code1 > 5 || (code1 == 5 && code2 >= 2)) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Flyme 6.2.0.2A及以上版本
     */
    public static boolean isFlymeAtLeast6202() {
        // compareTo compares character by character, so the ROM name must sort at or after the
        // literal: the same prefix followed by 6.3 passes and followed by 6.1 fails, and an empty
        // name sorts first and fails; API level 24 or higher is also required.
        return "Meizu".equals(Build.MANUFACTURER) && "Flyme 6.2.0.2A".compareTo(getRomVersionName()) <= 0
                && Build.VERSION.SDK_INT >= 24;
    }

    public static boolean isFuntouchOs20() {
        try {
            // The default differs from the expected value, so an unset property fails; the
            // comparison ignores case.
            String osVersion = SystemPropertyUtil.get("ro.vivo.os.build.display.id", "unKnow");
            return "Funtouch OS_2.0".equalsIgnoreCase(osVersion);
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isFuntouchOs() {
        // The property is lower-cased before it is compared, so any casing of the name matches.
        String osVersion = SystemPropertyUtil.get("ro.vivo.os.name", "").toLowerCase();
        return "funtouch".equals(osVersion);
    }

    /* 是否是华为手机 */
    public static final boolean isHuawei() {
        String mf = Build.MANUFACTURER.toLowerCase();
        return ("huawei".equals(mf));
    }

    public static boolean isLenovoP1c58() {
        // An exact, case-sensitive match on the full model string.
        return "Lenovo P1c58".equals(android.os.Build.MODEL);
    }

    /**
     * 是否是Flyme5以上
     */
    public static boolean isFlymeAbove5() {
        boolean isflyme = false;
        String[] ss = null;
        if ("Meizu".equals(Build.MANUFACTURER)) {
            ss = Build.DISPLAY.split(" ");
        }
        if (ss == null) {
            return false;

        }
        try {
            String osver = ss[1].trim();
            int code1 = Integer.parseInt(osver.substring(0, 1));

            int code2 = Integer.parseInt(osver.substring(2, 3));
            // Only a major version above 5 passes: "X 6.0" is true and "X 5.9" is false. The minor
            // must still parse, or the exception leaves the result false.
            if (code1 > 5) {
                isflyme = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isflyme;
    }

    /**
     * Motorola 且系统 API 25 及以上
     */
    public static boolean isMotorolaAndroid7() {
        return "motorola".equals(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= 25;
    }

    /**
     * 是否是金立 amigo 系统
     */
    public static boolean isGioneeAmigo(Context context) {
        String display = Build.DISPLAY;
        // A substring test on the display id; the null check guards Build.DISPLAY.
        if (display != null && display.contains("amigo")) {
            return true;
        }
        return false;
    }

    public static boolean isZuk() {
        LogUtil.i(TAG, "in isZUK");
        boolean result = "zuk".equals(Build.MANUFACTURER.toLowerCase());
        LogUtil.i(TAG, "isZUK() = " + result);
        return result;
    }

    public static boolean isMiuiV7() {
        String miuiVersion = SystemPropertyUtil.get("ro.miui.ui.version.name", "");
        // The version name must equal the expected value ignoring case, so "V7" passes but "V7.5"
        // does not.
        return "v7".equals(miuiVersion.toLowerCase());
    }

    public static boolean isMiuiV8() {
        String miuiVersion = SystemPropertyUtil.get("ro.miui.ui.version.name", "");
        boolean isMiui8 = "v8".equals(miuiVersion.toLowerCase());
        LogUtil.i("PhoneOsMatchUtil", "isMIUI8System() = " + isMiui8);
        return isMiui8;
    }

    public static boolean isYulongAboveApi17(Context context) {
        int version = Build.VERSION.SDK_INT;
        // isDefaultLauncher skips its lookup when this returns true.
        return "yulong".equals(Build.MANUFACTURER.toLowerCase()) && version > 17;
    }

    /**
     * 是否是Android 5.0以上
     */
    public static boolean isAboveLollipop() {
        int version = Build.VERSION.SDK_INT;
        // SDK_INT above 20, that is 21 and up.
        return version > 20;
    }

    /**
     * 是否5.0以上系统需要等到设置默认桌面之后才能进入设置页面
     */
    public static boolean isLollipopEnterSettingHome() {
        String mfts = Build.MANUFACTURER.toLowerCase();
        LogUtil.i(TAG, "isLollipopEnterSettingHome(): manufacturer = " + mfts);
        boolean result = false;
        // Tests the lower-cased manufacturer against four names; only when none of them matches is
        // the display checked for the same substring that isGioneeAmigo uses.
        if ("yulong".equals(mfts) || "coolpad".equals(mfts) || "lemobile".equals(mfts)
                || "letv".equals(mfts)) {
            result = true;
            LogUtil.i(TAG, "yulong|coolpad|lemobile|letv");
        } else {
            String display = Build.DISPLAY;
            if (display != null && display.contains("amigo")) {
                LogUtil.i(TAG, "gionee amigo system");
                result = true;
            }
        }
        LogUtil.i(TAG, "isLollipopEnterSettingHome() = " + result);
        return result;
    }

    /**
     * 是否是纯的5.0以上系统
     */
    public static boolean isPlainLollipopDevice(Context context) {
        // Every excluded ROM check must be false; evaluation stops at the first condition that
        // fails.
        return isAboveLollipop() && !hasMiuiVersionName() && !isGioneeAmigo(context)
                && !isSpecialVivo();

    }

    public static String getRomVersionName() {
        // Starts empty, so a device matching no branch, or a thrown exception, returns "".
        String ret = "";
        try {
            // The branches are tried in order and the first true flag decides, so a device
            // matching several flags reports only the earlier branch's property.
            if (DeviceFlags.isHuawei) {
                return SystemPropertyUtil.get("ro.build.version.emui", "");
            } else if (DeviceFlags.isXiaomi) {
                return SystemPropertyUtil.get("ro.miui.ui.version.name", "") + " "
                        + SystemPropertyUtil.get("ro.build.version.incremental", "");
            } else if (DeviceFlags.isVivo) {
                ret = SystemPropertyUtil.get("ro.vivo.os.build.display.id", "");
                // When the display id is empty, falls back to the OS name and ROM version joined
                // by a space; otherwise the non-empty id in ret is returned at the end.
                if ("".equals(ret)) {
                    return SystemPropertyUtil.get("ro.vivo.os.name", "") + " "
                            + SystemPropertyUtil.get("ro.vivo.rom.version", "");
                }
            } else if (DeviceFlags.isOppo) {
                return SystemPropertyUtil.get("ro.build.version.opporom", "");
            } else if (DeviceFlags.isMeizu) {
                return SystemPropertyUtil.get("ro.build.display.id", "");
            } else if (isLetvOrLeMobile()) {
                return SystemPropertyUtil.get("ro.letv.release.version", "");
            } else if ("GiONEE".equalsIgnoreCase(Build.MANUFACTURER)) {
                return SystemPropertyUtil.get("ro.build.display.id", "");
            } else if (OsVersions.isYunOs()) {
                return "yunos_" + OsVersions.getYunOsVersion();
            } else if (isNubia()) {
                // Joins three properties with single spaces; an unset one leaves an empty slot
                // between the separators.
                return SystemPropertyUtil.get("ro.build.nubia.rom.name", "") + " "
                        + SystemPropertyUtil.get("ro.build.nubia.rom.code", "") + " "
                        + SystemPropertyUtil.get("ro.build.rom.id", "");
            } else if (isSmartisan()) {
                return SystemPropertyUtil.get("ro.smartisan.version", "");
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
