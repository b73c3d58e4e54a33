/*
 * Constant names for the app's SharedPreferences files and for the keys and key prefixes stored in
 * them. SharedPrefsUtils opens the files by the SP_OBVINOR, SP_OBVINOR_SERVANT and
 * SP_OBVINOR_WALLPAPER names.
 */
package app.defaulthome;

/**
 * Holds no state. Changing a string here changes which stored entry is read, so values saved under
 * the old name are no longer found.
 */
public class PrefKeys {

    // obvinor 应用配置sharepreferenc
    public static final String SP_OBVINOR = "obvinor_sp";

    // ==================个人信息配置区================================

    // 用户的职业
    public static final String KEY_CAREER = "key_career";
    // 出生年月
    public static final String KEY_BIRTHDAY = "key_birthday";

    // 设置默认launcher所需时间
    public static final String KEY_SET_DEF_LAUNCHER_TIME = "set_def_launcher_time";

    // 是否不再检查默认启动器设置
    public static final String KEY_NOT_CHECK_DEF_LAUNCHER = "not_check_def_launcher";


    // =================mimikko应用其它sharepreference设置===================

    // servant sp
    public static final String SP_OBVINOR_SERVANT = "obvinor_servant_sp";

    // wallpaper sp
    public static final String SP_OBVINOR_WALLPAPER = "obvinor_wallpaper";

    // 当前周周壁纸
    public static final String KEY_CURRENT_WEEKLY_WALLPAPER = "current_weekly_wallpaper";

    // 当前随机壁纸索引
    public static final String KEY_CURRENT_RANDOM_WALLPAPER_INDEX = "key_current_random_wallpaper_index";

    // 当前壁纸是否特殊
    public static final String KEY_CURRENT_WALLPAPER_IS_SPECIAL = "current_wallpaper_is_special";

    // 周周获取壁纸状态
    public static final String KEY_WEEKLY_WALLPAPER_STATE = "weekly_wallpaper_state";

    // 随机日获取壁纸状态
    public static final String KEY_RANDOM_WALLPAPER_STATE = "random_wallpaper_state";

    // 随机获取壁纸前缀
    public static final String PREFIX_RANDOM = "random_";

    // 周周壁纸前缀
    public static final String PREFIX_WEEKLY = "weekly_";

    // 搜索历史前缀
    public static final String PREFIX_SEARCH_HISTORY = "search_history_";

    // 是否申请过文件读取权限
    public static final String KEY_PERMISSION_SDCARD = "key_permission_sdcard";

    // 判断第一次开机是否需要初始化
    public static final String KEY_INITED = "key_inited";

    // 判断是否打开通知
    public static final String KEY_OPEN_NOTIFICATION = "key_open_notification";

    //启动器可能修改后的应用名称
    public static final String KEY_LAUNCHER_NAME = "key_launcher_name";

}
