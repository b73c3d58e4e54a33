/*
 * Gathers the desktop resolver's Android resource ids into one holder that cannot be instantiated,
 * with one nested class per resource kind: layouts, drawables, view ids, dimensions, strings and
 * styles. Each field copies the entry of the same name from the generated R class. Because R is
 * used unqualified and no import names it, that R class is the one in this same package. The class
 * keeps no state beyond these int values. They are only handles: calling code must pass them to
 * Android APIs such as LayoutInflater, findViewById, Resources or setTheme to get the actual
 * layout, view, text, size or style.
 */
package com.obvinor.mimikkoui.desktopresolver;

/**
 * Resource ids used by the desktop resolver.
 *
 * @see R
 */
public final class DesktopResolverResources {
    /**
     * The private constructor, together with the final modifier, keeps the outer class from being
     * created or subclassed from outside, so it works only as a namespace for the nested holders.
     * Each nested class repeats the same pattern for the same reason.
     */
    private DesktopResolverResources() {
    }

    /**
     * Layout ids, meant for LayoutInflater.inflate, setContentView or similar calls. Each field
     * name matches its resource name exactly, so adding a layout means adding one line with the
     * same name on both sides. A layout deleted from the resources makes this file fail to
     * compile, because R no longer has that field.
     */
    public static final class LayoutRes2 {
        private LayoutRes2() {
        }

        /**
         * The several notfound window layouts share one naming pattern, but each field points at a
         * separate layout file. Choosing which one to show is left to the caller; this class only
         * exposes the ids.
         */
        public static final int mimikkoui_resolver_launcher_notfound_window = R.layout.mimikkoui_resolver_launcher_notfound_window;
        public static final int mimikkoui_resolver_qiku_m_notfound_window = R.layout.mimikkoui_resolver_qiku_m_notfound_window;
        public static final int mimikkoui_resolver_emui_m_notfound_window = R.layout.mimikkoui_resolver_emui_m_notfound_window;
        public static final int mimikkoui_resolver_launcher_window = R.layout.mimikkoui_resolver_launcher_window;
        public static final int mimikkoui_lge_lollipop_resolver_notfound_window = R.layout.mimikkoui_lge_lollipop_resolver_notfound_window;
        public static final int mimikkoui_resolver_notfound_window = R.layout.mimikkoui_resolver_notfound_window;
        public static final int default_home_emui = R.layout.default_home_emui;
        /**
         * Spellings such as clearn here, taost_img in IdRes and set_laucher and sumsung in
         * StringRes2 are the real resource names. Correcting only the right-hand side breaks
         * compilation, since R has no field by the new name. Correcting only the left-hand side
         * breaks every caller that uses the current field name.
         */
        public static final int default_home_clearn_other = R.layout.default_home_clearn_other;
        public static final int desk_resolver_toast_layout = R.layout.desk_resolver_toast_layout;
        public static final int reflect_toast = R.layout.reflect_toast;
        public static final int set_defdsk_guide_item_layout = R.layout.set_defdsk_guide_item_layout;
        public static final int set_defdsk_guide_container_layout = R.layout.set_defdsk_guide_container_layout;
        public static final int desktop_setting_base_header_bar_base = R.layout.desktop_setting_base_header_bar_base;
        public static final int desktop_setting_content_append_item = R.layout.desktop_setting_content_append_item;
        public static final int desktop_setting_item = R.layout.desktop_setting_item;
    }

    /**
     * Drawable ids. Each value is only an int handle, not a Drawable: resolve it with
     * ContextCompat.getDrawable or Resources.getDrawable, or pass it to setImageResource or
     * setBackgroundResource.
     */
    public static final class DrawableRes2 {
        private DrawableRes2() {
        }

        public static final int mimikkoui_main_menu_bg_triangle = R.drawable.mimikkoui_main_menu_bg_triangle;
        /**
         * The five guide step drawables are separate ids. Nothing here orders their numeric
         * values, so code must not find step n by adding an offset to the first id. Keep an
         * explicit array of these fields instead, for example steps[2] holding
         * mimikkoui_resolver_guide_step_third.
         */
        public static final int mimikkoui_resolver_guide_step_first = R.drawable.mimikkoui_resolver_guide_step_first;
        public static final int mimikkoui_resolver_guide_step_second = R.drawable.mimikkoui_resolver_guide_step_second;
        public static final int mimikkoui_resolver_guide_step_third = R.drawable.mimikkoui_resolver_guide_step_third;
        public static final int mimikkoui_resolver_guide_step_fourth = R.drawable.mimikkoui_resolver_guide_step_fourth;
        public static final int mimikkoui_resolver_guide_step_fifth = R.drawable.mimikkoui_resolver_guide_step_fifth;
        public static final int mimikkoui_resolver_lollipop_guide_bg = R.drawable.mimikkoui_resolver_lollipop_guide_bg;
        public static final int mimikkoui_resolver_guide_bg = R.drawable.mimikkoui_resolver_guide_bg;
        public static final int mimikkoui_resolver_guide_check = R.drawable.mimikkoui_resolver_guide_check;
        public static final int mimikkoui_desk_set_experience = R.drawable.mimikkoui_desk_set_experience;
        public static final int mimikkoui_desk_set_item_btn = R.drawable.mimikkoui_desk_set_item_btn;
        public static final int mimikkoui_desk_set_item_upbg = R.drawable.mimikkoui_desk_set_item_upbg;
        public static final int mimikkoui_new_function_log = R.drawable.mimikkoui_new_function_log;
        public static final int t_market_localmorebg = R.drawable.t_market_localmorebg;
        public static final int t_market_button_backbtn = R.drawable.t_market_button_backbtn;
        public static final int t_samplelistbg = R.drawable.t_samplelistbg;
        /**
         * The normal and pressed back images are two independent ids. This class does not combine
         * them into a state list, so any pressed-state switching must be done where they are used.
         */
        public static final int t_market_local_back_normal = R.drawable.t_market_local_back_normal;
        public static final int t_market_local_back_press = R.drawable.t_market_local_back_press;
        public static final int default_home_emui_replace = R.drawable.default_home_emui_replace;
        public static final int default_home_emui_replace_2_0 = R.drawable.default_home_emui_replace_2_0;
        public static final int desk_resolver_open_toast_bg = R.drawable.desk_resolver_open_toast_bg;
        public static final int br_selected_edit = R.drawable.br_selected_edit;
        public static final int set_defdsk_nubia_right_three_dot = R.drawable.set_defdsk_nubia_right_three_dot;
        public static final int i_mimikkoui_push = R.drawable.i_mimikkoui_push;
        public static final int quickaction_icon_transparent = R.drawable.quickaction_icon_transparent;
    }

    /**
     * View ids, used with findViewById on a view or window built from one of the layouts above. A
     * lookup only succeeds when the inflated layout declares that id; otherwise findViewById
     * returns null. Because of that, each id must be paired with the layout that actually contains
     * it.
     */
    public static final class IdRes {
        private IdRes() {
        }

        /**
         * The toast text ids come in front and back pairs for the first, second and third steps.
         * The ids themselves do not say which pair belongs to which layout, so the pairing has to
         * match the layout that was inflated.
         */
        public static final int first_toast_back_text = R.id.first_toast_back_text;
        public static final int first_toast_front_text = R.id.first_toast_front_text;
        public static final int launcher_select_top = R.id.launcher_select_top;
        public static final int launcher_select_bottom = R.id.launcher_select_bottom;
        public static final int second_toast_front_text = R.id.second_toast_front_text;
        public static final int second_toast_back_text = R.id.second_toast_back_text;
        public static final int third_toast_front_text = R.id.third_toast_front_text;
        public static final int third_toast_back_text = R.id.third_toast_back_text;
        public static final int guide_root = R.id.guide_root;
        public static final int guide_step_first = R.id.guide_step_first;
        public static final int guide_step_second = R.id.guide_step_second;
        /**
         * The default_clearn ids follow a words1, words2, words3 grouping with text, image and
         * button children. Renaming one in XML requires the same rename here and in every lookup
         * that uses it.
         */
        public static final int default_clearn_can = R.id.default_clearn_can;
        public static final int default_clearn_root = R.id.default_clearn_root;
        public static final int default_clearn_words1 = R.id.default_clearn_words1;
        public static final int default_clearn_words1_tv = R.id.default_clearn_words1_tv;
        public static final int default_clearn_words2 = R.id.default_clearn_words2;
        public static final int default_clearn_words2_button = R.id.default_clearn_words2_button;
        public static final int default_clearn_words2_iv = R.id.default_clearn_words2_iv;
        public static final int default_clearn_words2_tv = R.id.default_clearn_words2_tv;
        public static final int default_clearn_words2_tv2 = R.id.default_clearn_words2_tv2;
        public static final int default_clearn_words3 = R.id.default_clearn_words3;
        public static final int default_clearn_words3_iv = R.id.default_clearn_words3_iv;
        public static final int default_clearn_words3_tv = R.id.default_clearn_words3_tv;
        public static final int default_clean_step3_layout = R.id.default_clean_step3_layout;
        public static final int toast_clearn_words2 = R.id.toast_clearn_words2;
        public static final int toast_clean_step3_layout = R.id.toast_clean_step3_layout;
        public static final int toast_clearn_can = R.id.toast_clearn_can;
        public static final int taost_img = R.id.taost_img;
        /**
         * The header ids split a header bar into left, middle and right layouts, each with its own
         * tip text and, on the sides, an image. They only resolve inside a layout that declares
         * them.
         */
        public static final int header_right_layout = R.id.header_right_layout;
        public static final int header_left_layout = R.id.header_left_layout;
        public static final int header_mid_layout = R.id.header_mid_layout;
        public static final int root_view = R.id.root_view;
        /**
         * The item_ ids label the parts of one settings row. When the same row layout is inflated
         * several times, findViewById must be called on each row's own root view, not on the
         * activity.
         */
        public static final int item_right_update_img = R.id.item_right_update_img;
        public static final int item_right_update_text = R.id.item_right_update_text;
        public static final int item_right_hint_img = R.id.item_right_hint_img;
        public static final int item_divider_line = R.id.item_divider_line;
        public static final int item_tip_layout = R.id.item_tip_layout;
        public static final int item_tip = R.id.item_tip;
        public static final int item_tip_tv = R.id.item_tip_tv;
        public static final int item_right_layout = R.id.item_right_layout;
        public static final int item_des_tv = R.id.item_des_tv;
        public static final int item_left_hint_img = R.id.item_left_hint_img;
        public static final int set_defdsk_step_tip = R.id.set_defdsk_step_tip;
        public static final int set_defdsk_step_des = R.id.set_defdsk_step_des;
        public static final int header_left_img = R.id.header_left_img;
        public static final int header_right_img = R.id.header_right_img;
        public static final int header_left_tip = R.id.header_left_tip;
        public static final int header_right_tip = R.id.header_right_tip;
        public static final int header_mid_tip = R.id.header_mid_tip;
        public static final int mimikkoui_resolver_notfound_layout = R.id.mimikkoui_resolver_notfound_layout;
        public static final int step_first_text = R.id.step_first_text;
        public static final int step_second_text = R.id.step_second_text;
    }

    /**
     * Dimension ids, not sizes. Resources.getDimensionPixelSize or getDimension converts each one
     * to pixels for the current screen. For example, a value declared as 200dp on a screen with
     * density 2.0 would come back as 400. Passing the raw int as a width or height would size a
     * window by the id number instead.
     */
    public static final class DimenRes {
        private DimenRes() {
        }

        /**
         * Only a height is exposed for the emui notfound window, while the qiku window below has
         * both a width and a height. Code sizing the emui window therefore has to supply its width
         * some other way.
         */
        public static final int mimikkoui_resolver_emui_notfound_window_height = R.dimen.mimikkoui_resolver_emui_notfound_window_height;
        public static final int mimikkoui_resolver_qiku_notfound_window_width = R.dimen.mimikkoui_resolver_qiku_notfound_window_width;
        public static final int mimikkoui_resolver_qiku_notfound_window_height = R.dimen.mimikkoui_resolver_qiku_notfound_window_height;
    }

    /**
     * String ids, resolved with Context.getString or passed to TextView.setText(int). The text
     * returned depends on the device locale and on which translations exist for each name.
     */
    public static final class StringRes2 {
        private StringRes2() {
        }

        /**
         * Toast strings are grouped by step (first, second, third) and by part (back, front,
         * front_click). The third step has no front_click entry here, so code that loops over
         * steps cannot assume every variant exists.
         */
        public static final int obvinor_resolver_notfound_first_toast_back = R.string.obvinor_resolver_notfound_first_toast_back;
        public static final int obvinor_resolver_notfound_first_toast_front = R.string.obvinor_resolver_notfound_first_toast_front;
        public static final int obvinor_resolver_notfound_first_toast_front_click = R.string.obvinor_resolver_notfound_first_toast_front_click;
        public static final int obvinor_resolver_notfound_lenovo = R.string.obvinor_resolver_notfound_lenovo;
        public static final int obvinor_resolver_notfound_nomore_ask = R.string.obvinor_resolver_notfound_nomore_ask;
        public static final int obvinor_resolver_notfound_second_toast_back = R.string.obvinor_resolver_notfound_second_toast_back;
        public static final int obvinor_resolver_notfound_second_toast_front = R.string.obvinor_resolver_notfound_second_toast_front;
        public static final int obvinor_resolver_notfound_second_toast_front_click = R.string.obvinor_resolver_notfound_second_toast_front_click;
        public static final int obvinor_resolver_notfound_third_toast_back = R.string.obvinor_resolver_notfound_third_toast_back;
        public static final int obvinor_resolver_notfound_third_toast_front = R.string.obvinor_resolver_notfound_third_toast_front;
        /**
         * These entries and the ones that follow reuse the same toast and guide pattern under
         * different name prefixes. Each is a distinct string resource, so the prefixes must be
         * chosen explicitly rather than built from text at runtime.
         */
        public static final int obvinor_resolver_amigo_first_toast_back = R.string.obvinor_resolver_amigo_first_toast_back;
        public static final int obvinor_resolver_amigo_first_toast_front = R.string.obvinor_resolver_amigo_first_toast_front;
        public static final int obvinor_resolver_amigo_second_toast_back = R.string.obvinor_resolver_amigo_second_toast_back;
        public static final int obvinor_resolver_amigo_second_toast_front = R.string.obvinor_resolver_amigo_second_toast_front;
        public static final int obvinor_resolver_emui5_guide_step_fourth = R.string.obvinor_resolver_emui5_guide_step_fourth;
        public static final int obvinor_resolver_emui_guide_step_third = R.string.obvinor_resolver_emui_guide_step_third;
        public static final int obvinor_resolver_emui_guide_step_fourth = R.string.obvinor_resolver_emui_guide_step_fourth;
        public static final int obvinor_resolver_huawei_emui_title = R.string.obvinor_resolver_huawei_emui_title;
        public static final int obvinor_resolver_meizu_first_toast_front_click = R.string.obvinor_resolver_meizu_first_toast_front_click;
        public static final int obvinor_resolver_meizu_second_toast_front_click = R.string.obvinor_resolver_meizu_second_toast_front_click;
        public static final int obvinor_resolver_qiku_guide_step_first = R.string.obvinor_resolver_qiku_guide_step_first;
        public static final int obvinor_resolver_qiku_guide_step_second = R.string.obvinor_resolver_qiku_guide_step_second;
        public static final int obvinor_resolver_qiku_guide_step_third = R.string.obvinor_resolver_qiku_guide_step_third;
        public static final int default_open_method = R.string.default_open_method;
        public static final int default_clearn_words1_tv_s = R.string.default_clearn_words1_tv_s;
        public static final int default_clearn_words2_tv = R.string.default_clearn_words2_tv;
        public static final int sumsung_launcher_notification = R.string.sumsung_launcher_notification;
        public static final int activity_not_found = R.string.activity_not_found;
        public static final int default_clearn_words1_emui_tv = R.string.default_clearn_words1_emui_tv;
        public static final int default_clearn_words2_emui_tv = R.string.default_clearn_words2_emui_tv;
        public static final int first_click_set_launcher = R.string.first_click_set_launcher;
        public static final int second_click_obvinor_launcher = R.string.second_click_obvinor_launcher;
        public static final int third_click_obvinor_launcher = R.string.third_click_obvinor_launcher;
        public static final int select = R.string.select;
        public static final int obvinor_default_set_select_back = R.string.obvinor_default_set_select_back;
        public static final int obvinor_default_set_select_imimikkoui = R.string.obvinor_default_set_select_imimikkoui;
        public static final int set_laucher = R.string.set_laucher;
        /**
         * The numbered step strings (step1, step2 and so on) are separate ids with no guaranteed
         * numeric order. Code that shows them in sequence should list the fields explicitly rather
         * than compute one id from another.
         */
        public static final int set_defdsk_smartisan_step1 = R.string.set_defdsk_smartisan_step1;
        public static final int set_defdsk_smartisan_step2 = R.string.set_defdsk_smartisan_step2;
        public static final int set_defdsk_vivo_dsk_switch_step1 = R.string.set_defdsk_vivo_dsk_switch_step1;
        public static final int set_defdsk_vivo_dsk_switch_step2 = R.string.set_defdsk_vivo_dsk_switch_step2;
        public static final int set_defdsk_vivo_dsk_switch_step3 = R.string.set_defdsk_vivo_dsk_switch_step3;
        public static final int set_defdsk_nubia_step1 = R.string.set_defdsk_nubia_step1;
        public static final int set_defdsk_nubia_step2 = R.string.set_defdsk_nubia_step2;
        public static final int set_defdsk_nubia_step3 = R.string.set_defdsk_nubia_step3;
        public static final int set_defdsk_nubia_step4 = R.string.set_defdsk_nubia_step4;
        public static final int set_defdsk_nubia_step5 = R.string.set_defdsk_nubia_step5;
        public static final int app_name = R.string.app_name;
        public static final int had_is_mimikkoui_default = R.string.had_is_mimikkoui_default;
        public static final int desktop_setting_default_toast_des = R.string.desktop_setting_default_toast_des;
        public static final int first_flyme_click_set_launcher = R.string.first_flyme_click_set_launcher;
        public static final int first_emui2_tip = R.string.first_emui2_tip;
        public static final int first_xiaolajiao_click_set_launcher = R.string.first_xiaolajiao_click_set_launcher;
        public static final int second_flyme_click_obvinor_launcher = R.string.second_flyme_click_obvinor_launcher;
        public static final int second_emui2_tip = R.string.second_emui2_tip;
        public static final int second_xiaolajiao_click_mimikkoui_launcher = R.string.second_xiaolajiao_click_mimikkoui_launcher;
    }

    /**
     * Style ids, meant for Activity.setTheme, a Dialog constructor or a ContextThemeWrapper. A
     * theme generally has to be applied before any view is inflated for its attributes to take
     * effect on those views.
     */
    public static final class Style {
        private Style() {
        }

        /**
         * Despite its name, this field is an int style id from this package's R, not an
         * android.content.res.Resources.Theme object or a platform android.R.style value. It needs
         * to be applied through setTheme or a themed context like the other styles.
         */
        public static final int Theme = R.style.Theme;
        public static final int ddg_theme = R.style.ddg_theme;
        public static final int WindowTip = R.style.WindowTip;
        /**
         * The front and subhead styles are text appearance style ids. They can be applied to a
         * TextView with setTextAppearance; the platform reads the style's text attributes when
         * that call is made.
         */
        public static final int desk_set_item_subject_front = R.style.desk_set_item_subject_front;
        public static final int desk_set_item_subhead_front = R.style.desk_set_item_subhead_front;
    }
}
