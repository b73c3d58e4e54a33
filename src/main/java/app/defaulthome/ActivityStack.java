/*
 * Keeps one process-wide list of Activity objects that callers register and unregister. It can
 * finish every tracked activity, or only those of one exact class.
 */
package app.defaulthome;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;

public class ActivityStack {

    private static ActivityStack instance;
    private ArrayList<Activity> activities;

    private ActivityStack() {
        activities = new ArrayList<>();
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }


    /**
     * Each tracked activity is finished, and then the list is emptied at once, without waiting for
     * removeActivity calls.
     */
    public void finishAll() {
        for (Activity activity : activities) {
            finishActivity(activity);
        }
        clearAll();
    }

    public void clearAll() {
        activities.clear();
    }

    /**
     * 结束activity，API 21及以上同时移除任务
     */
    public void finishActivity(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            activity.finishAndRemoveTask();
        } else {
            activity.finish();
        }
    }

    /**
     * finish all tracked activities of the given class.
     *
     * @param activityClass class of the activities
     */
    public void finishActivitiesOf(Class activityClass) {
        // Matches by exact class with ==, so subclasses are skipped. Finished entries stay in the
        // list until removeActivity drops them.
        for (Activity activity : activities) {
            if (activity.getClass() == activityClass) {
                finishActivity(activity);
            }
        }
    }

    static {
        // Runs at class load, so from the first call on, getInstance returns this one object.
        instance = new ActivityStack();
    }
}
