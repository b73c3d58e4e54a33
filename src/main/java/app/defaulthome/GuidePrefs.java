/*
 * Process-wide store for the guide's saved results, backed by the PrefStore that
 * SharedPrefsUtils.getSkinPrefs returns for the application context. Each setting is a typed Pref
 * under a fixed key. The defaults are the launcher-name string resource, Career.STUDENT, today's
 * date formatted with the dateformat_date_with_year_zh pattern, and false for the inited flag. The
 * birthday is stored as formatted text, not as a Date.
 */
package app.defaulthome;

import android.content.Context;

import com.obvinor.common.App;
import com.obvinor.common.config.enums.Career;

import java.util.Date;

public class GuidePrefs {

    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile GuidePrefs INSTANCE;
    private Context mContext;
    private PrefStore prefs;

    private Pref<String> birthdayPref;
    private Pref<String> launcherNamePref;
    private Pref<Career> careerPref;
    private Pref<Boolean> initedPref;


    public static GuidePrefs getInstance() {
        if (INSTANCE == null) {
            synchronized (GuidePrefs.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GuidePrefs(App.getInstance());
                }
            }
        }
        return INSTANCE;
    }

    private GuidePrefs(Context context) {
        mContext = context;
        PrefStore prefs = SharedPrefsUtils.getSkinPrefs(context);
        this.prefs = prefs;
        initPrefs(prefs);
    }

    private void initPrefs(PrefStore prefs) {
        launcherNamePref = prefs.getString("key_launcher_name",
                mContext.getString(R.string.text_luancher_name));
        careerPref = prefs.getEnum("key_career",
                Career.STUDENT, Career.class);
        // This default is computed once, when the instance is created, so an unset birthday reads
        // as the day the process first used GuidePrefs.
        birthdayPref = prefs.getString("key_birthday",
                DateFormatter.format(
                        new Date(), mContext.getString(R.string.dateformat_date_with_year_zh)));
        initedPref = prefs.getBoolean("key_inited", false);
    }

    public void setLauncherName(String name) {
        launcherNamePref.set(name);
    }

    public String getLauncherName() {
        return launcherNamePref.get();
    }

    public String getBirthday() {
        return birthdayPref.get();
    }

    public void setBirthday(Date date) {
        birthdayPref.set(DateFormatter.format(date, mContext.getString(R.string.dateformat_date_with_year_zh)));
    }

    public void setBirthdayText(String text) {
        birthdayPref.set(text);
    }

    public String getCareerText() {
        return careerPref.get().getText(mContext.getResources());
    }

    public void setCareer(Career career) {
        careerPref.set(career);
    }

    /**
     * Career.valueOf throws IllegalArgumentException when the name matches no constant exactly,
     * and NullPointerException for null.
     */
    public void setCareerByName(String name) {
        careerPref.set(Career.valueOf(name));
    }

    public Boolean isInited() {
        return initedPref.get();
    }

    public void setInited(boolean setup) {
        initedPref.set(setup);
    }


}
