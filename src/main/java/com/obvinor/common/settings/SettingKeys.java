/*
 * Holds only constants, with no logic. Each constant is a settings key string (all start with
 * settings_key_), a default value, or a fixed option value placed next to its key. The boolean
 * defaults are: home-key lock on, wallpaper scrolling off, and light-wallpaper icon adaptation
 * off. The desktop grid default is the int 2. Keys are plain text, so editing a string changes the
 * name under which that setting is looked up.
 */
package com.obvinor.common.settings;

/**
 * 应用的设置项定义
 */

public class SettingKeys {

    /**
     * Key for the home-key lock switch. Its default, declared on the next line, is true.
     */
    public static final String KEY_ENABLE_LOCK_HOME_KEY = "settings_key_enable_lock_home_key";
    public static final boolean DEFAULT_ENABLE_LOCK_HOME_KEY = true;

    /**
     * 不再检查默认桌面
     */
    public static final String KEY_NEVER_SHOW_LAUNCHER_DEFAULT = "settings_key_never_show_launcher_default";
    /**
     * 不再显示桌面通知提示
     */
    public static final String KEY_NEVER_SHOW_LAUNCHER_NOTIFICATION = "settings_key_never_show_launcher_notification";

    /**
     * 文件夹图标类型
     */
    public static final String KEY_FOLDER_ICON_TYPE = "settings_key_folder_icon_type";

    /**
     * 程序列表每列程序数
     */
    public static final String KEY_APPLIST_PER_COL = "settings_key_applist_per_col";
    /**
     * 程序列表每页行数
     */
    public static final String KEY_APPLIST_ROW_PER_PAGE = "settings_key_applist_row_per_page";

    /**
     * app列表背景颜色
     */
    public static final String KEY_APPLIST_BACKGROUND_COLOR = "settings_key_applist_background_color";
    /**
     * app列表文本颜色
     */
    public static final String KEY_APPLIST_ICON_TEXT_COLOR = "settings_key_applist_icon_text_color";

    /*app列表文本大小*/
    public static final String KEY_APPLIST_ICON_TEXT_SIZE = "settings_key_applist_icon_text_size";

    /*app列表模糊半径*/
    public static final String KEY_APPLIST_BLUR_RADIUS = "settings_key_applist_blur_radius";

    /**
     * Option values 0 and 1, declared just before KEY_EFFECT_TYPE, which is the screen-switch
     * transition setting.
     */
    public static final int EFFECT_TYPE_FIRST = 0;
    public static final int EFFECT_TYPE_SECOND = 1;

    /*桌面切换屏幕时过渡动画*/
    public static final String KEY_EFFECT_TYPE = "settings_key_effect_type";


    /*开启壁纸滑动效果*/
    public static final String KEY_ENABLE_SCROLL_WALLPAPER = "settings_key_enable_scroll_wallpaper";
    /*默认关闭壁纸滑动效果*/
    public static final boolean DEFAULT_ENABLE_SCROLL_WALLPAPER = false;


    /*浅色壁纸下，图标自动变色*/
    public static final String KEY_ENABLE_ADAPTATION_LIGHT_WALLPAPER = "settings_key_enable_adaptation_light_wallpaper";
    /*默认不变色*/
    public static final boolean DEFAULT_ENABLE_ADAPTATION_LIGHT_WALLPAPER = false;

    /*dock bar*/
    public static final String KEY_DOCK_BAR = "settings_key_dock_bar";
    /*桌面行列数*/
    public static final String KEY_DESKTOP_GRID_SIZE_ID = "settings_key_desktop_grid_size_id";

    /*默认桌面行列*/
    public static final int DESKTOP_GRID_SIZE_DEFAULT = 2;

    /*桌面图标大小*/
    public static final String KEY_DESKTOP_ICON_SIZE_SCALE = "settings_key_desktop_icon_size_scale";

    /*桌面图标文本大小*/
    public static final String KEY_DESKTOP_ICON_TEXT_SIZE_SCALE = "settings_key_desktop_icon_text_size_scale";

}
