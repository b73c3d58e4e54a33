/*
 * Per-activity holder for the guide's answers in progress and for its navigation. Fragments get it
 * from GuideActivity.getGuideManager(), write career, birthday, launcher name and flags into its
 * fields, and reach setCurrentItem, showStars and hideStars on the activity through it. Nothing is
 * persisted until saveSetupResults copies the answers into GuidePrefs. It also owns a main-looper
 * Handler for delayed callbacks, which onDestroy clears along with the boot-sound players.
 */
package app.defaulthome;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obvinor.common.config.enums.Career;
import com.obvinor.mimikkoui.feature_launcher_init.activity.GuideActivity;

import java.util.Date;

public class GuideState {

    public static final boolean debug = false;

    /**
     * Fragments pass these indexes to setCurrentItem. Forward order is welcome, career, birthday,
     * set-launcher, launcher name, confirm, last.
     */
    public static final int PAGE_INIT = 0;

    public static final int PAGE_WELCOME = 1;

    public static final int PAGE_CAREER = 2;

    public static final int PAGE_BIRTHDAY = 3;

    public static final int PAGE_SET_LAUNCHER = 4;

    public static final int PAGE_LAUNCHER_NAME = 5;

    public static final int PAGE_CONFIRM = 6;

    public static final int PAGE_LAST = 7;

    public static final int PAGE_MAIN = 8;


    private Career career;
    private Date birthday;
    private String launcherName;
    /**
     * Starts true, so the launcher page preselects the set-as-default button the first time it is
     * shown.
     */
    private boolean toSetDefault = true;
    private boolean confirmed = false;

    private boolean privacyAgreed = false;
    GuideActivity activity;
    private Handler mHandler;

    public GuideState(GuideActivity mainActivity) {
        activity = mainActivity;
        mHandler = new Handler(Looper.getMainLooper());
        initDefaults();
    }

    /**
     * load default
     */
    private void initDefaults() {
        // These defaults match the ones GuidePrefs uses for unset keys: STUDENT, the same name
        // resource, and today's date in the same pattern. A page the user never changes therefore
        // saves the value it would have read.
        career = Career.STUDENT;
        launcherName = activity.getContext().getString(R.string.text_luancher_name);
        birthday = new Date();
        toSetDefault = true;
    }


    public void setCurrentItem(int toPage) {
        activity.setCurrentItem(toPage);
    }

    public void markWelcomeShown() {
        activity.showStars();
    }

    public void notifyPage(int page) {

    }

    public void hideNavigation() {
        activity.hideStars();
    }

    public Animation createFadeAnimation() {
        return AnimationUtils.loadAnimation(activity.getContext(), R.anim.fade_in_guide);
    }

    public void fadeInView(View view) {
        view.setVisibility(View.VISIBLE);
        // A constraint-layout Group hands its visibility to its views only on the next layout.
        view.requestLayout();
        Animation animation = AnimationUtils.loadAnimation(activity.getContext(),
                R.anim.fade_in_guide);
        view.startAnimation(animation);
    }

    /**
     * The birthday is saved as the text from getBirthdayText, formatted with the same pattern as
     * GuidePrefs.setBirthday. The inited flag is set last, after the other answers.
     */
    public void saveSetupResults() {
        GuidePrefs.getInstance().setLauncherName(getLauncherName());
        GuidePrefs.getInstance().setCareer(career);
        GuidePrefs.getInstance().setBirthdayText(getBirthdayText());
        GuidePrefs.getInstance().setInited(true);
    }


    public GuideActivity getActivity() {
        return activity;
    }

    public void prepareLauncherPage() {

    }

    public void setCareer(Career career) {
        this.career = career;
    }

    public String getCareerText() {
        return career.getText(activity.getContext().getResources());
    }

    public void setBirthday(Date date) {
        this.birthday = date;
    }

    public String getBirthdayText() {
        return DateFormatter.format(birthday, activity.getContext().getString(R.string.dateformat_date_with_year_zh));

    }

    public void setLauncherName(String launcherName) {
        this.launcherName = launcherName;
    }

    public String getLauncherName() {
        return launcherName;
    }

    public void setToSetDefault(boolean toSetDefault) {
        this.toSetDefault = toSetDefault;
    }

    public boolean isToSetDefault() {
        return toSetDefault;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public void onDestroy() {
        BootMusicHelper.getInstance().releaseAll();
        // Passing null removes every pending callback and message, so a finish scheduled through
        // postDelayed does not run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    private static void runCallback(Runnable callback, MediaPlayer mp) {
        callback.run();
    }


    /**
     * Runs the callback on the main thread after a fixed 2000 ms.
     */
    public void postDelayed(Runnable callback) {
        mHandler.postDelayed(callback, 2000L);
    }
}
