/*
 * Loads a list of greeting entries from an array resource and picks a greeting text for a given
 * hour. loadGreetings reads the list in the background, then replaces the in-memory copy on the
 * main thread before running a callback. findGreetingByHour chooses the first entry whose hour
 * range holds the hour, and pickGreetingText picks one of that entry's texts. The index of the
 * last text picked for each greeting type is stored in shared preferences under a key taken from
 * typeKeys, so the next pick for that type can avoid repeating it.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.usercard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import app.defaulthome.Logger;
import app.defaulthome.R;
import app.defaulthome.SharedPrefsUtils;

import com.obvinor.common.utils.DataLoader;
import com.obvinor.mimikkoui.launcher_info_assistant.ui.usercard.beans.GreetingModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 加载欢迎语及其管理
 */

public class GreetingManager {
    private static final String TAG = "GreetingHelper";

    /**
     * for shared prefs.
     */
    // 午夜
    private static final String MIDNIGHT_KEY = "midnightkey";
    // 凌晨
    private static final String EARLY_MORNING_KEY = "earlymorningkey";
    // 上午
    private static final String MORNING_KEY = "morningKey";
    // 中午
    private static final String MIDDAY_KEY = "middaykey";
    // 下午
    private static final String AFTERNOON_KEY = "afternoonkey";
    // 黄昏
    private static final String DUSK_KEY = "duskkey";
    private static final String EVENING_KEY= "eveningkey";

    public static final String DAY_KEY = "day_key";

    //类型 key
    private static final int TYPE_MIDNIGHT = 0;
    private static final int TYPE_EARLY_MORNING = 1;
    private static final int TYPE_MORNING = 2;
    private static final int TYPE_MIDDAY = 3;
    private static final int TYPE_AFTERNOON = 4;
    private static final int TYPE_DUSK = 5;
    private static final int TYPE_EVENING = 6;

    private Context mContext;
    //　欢迎语列表
    private ArrayList<GreetingModel> greetingModels = new ArrayList<>(7);
    /**
     * Maps each type number 0 to 6 to its preferences key; a type outside this map has no stored
     * index.
     */
    private SparseArray<String> typeKeys = new SparseArray<>(7);

    public GreetingManager(@NonNull Context context) {
        // Only the application context is kept, so the manager does not hold on to a view or
        // activity context.
        mContext = context.getApplicationContext();

        typeKeys.put(TYPE_MIDNIGHT, MIDNIGHT_KEY);
        typeKeys.put(TYPE_EARLY_MORNING, EARLY_MORNING_KEY);
        typeKeys.put(TYPE_MORNING, MORNING_KEY);
        typeKeys.put(TYPE_MIDDAY, MIDDAY_KEY);
        typeKeys.put(TYPE_AFTERNOON, AFTERNOON_KEY);
        typeKeys.put(TYPE_DUSK, DUSK_KEY);
        typeKeys.put(TYPE_EVENING, EVENING_KEY);
    }

    @SuppressLint("CheckResult")
    public void loadGreetings(Runnable listener) {
        Context application = mContext.getApplicationContext();
        // The resource read runs on the io scheduler and the result arrives on the main thread; on
        // error only a log entry is written, the old list stays and the listener is not run.
        Observable.just(R.array.greeting)
                .map(id -> loadGreetingList(application, id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(models -> onGreetingsLoaded(listener, models), GreetingManager::logLoadError);
    }

    private static List loadGreetingList(Context context, Integer id) throws Exception {
        return DataLoader.loadList(context, id, GreetingModel.class);
    }

    private void onGreetingsLoaded(Runnable listener, List models) throws Exception {
        // Clears first so a reload replaces the earlier entries rather than appending to them.
        greetingModels.clear();
        greetingModels.addAll(models);
        if (listener != null) {
            listener.run();
        }
    }

    private static void logLoadError(Throwable e) throws Exception {
        Logger.error(TAG, e);
    }

    /**
     * Returns null when nothing is loaded yet or no entry covers the hour; where ranges overlap,
     * the entry earliest in the list wins.
     */
    public GreetingModel findGreetingByHour(int hour){
        if (greetingModels.isEmpty()) {
            return null;
        }
        GreetingModel greetingModel = Observable.fromIterable(greetingModels)
                .filter(model -> isInTimeRange(hour,model))
                .blockingFirst(null);
        if (greetingModel == null) {
            Logger.error(TAG, "findGreetingString not find greetingModel hour=" + hour);
            return null;
        }
        return greetingModel;
    }

    private static boolean isInTimeRange(int hour, GreetingModel model) throws Exception {
        final int startTime = model.getStartTime();
        final int endTime = model.getEndTime();
        final boolean inTimeRange;

        // Start is inclusive and end exclusive. For 3 to 5, hours 3 and 4 match. For 23 to 1, the
        // second branch matches hours 23 and 0 but not 12, since 12 is both before 23 and at or
        // after 1. Equal start and end match every hour.
        if (startTime < endTime) {
            //普通情况下，如凌晨3点到5点
            inTimeRange = !((hour < model.getStartTime()) || (hour >= model.getEndTime()));
        } else {
            //结束时间不晚于开始时间，此条目跨越午夜，如23点到1点
            inTimeRange = !((hour < model.getStartTime()) && (hour >= model.getEndTime()));
        }
        return inTimeRange;
    }

    /**
     * 从欢迎语实体的内容列表里找一个欢迎语
     *
     * @param model 欢迎语实体
     * @return 某个欢迎语
     */
    public String pickGreetingText(@NonNull GreetingModel model) {
        // Stored index of the last pick for this type: 0 when none has been stored yet, -1 when
        // the type has no key.
        int typeIndex = getTypeIndex(model.getType());
        int i;

        //我们处理方式是记住上一次是取哪一条， 如果集合里的个数不足2, 则直接显示列表里的第一个
        List<String> content = model.getContent();
        if (content.isEmpty()) {
            return null;
        }

        if (content.size() == 1) {
            return content.get(0);
        }

        //如果本次取出和上次一样,则重新随机,保证同类时，取出不同的
        Random random = new Random();
        // Draws until the index differs from the stored one: with three texts and stored index 1,
        // only 0 or 2 can come out, while with -1 the first draw is kept.
        do {
            i = random.nextInt(model.getContent().size());
        } while (i == typeIndex);

        i = i % content.size();
        // Saved so the next pick for the same type skips this text.
        putTypeIndex(model.getType(), i);
        return content.get(i);
    }

    private SharedPreferences getPreferences() {
        return SharedPrefsUtils.getMainPrefs(mContext);
    }

    /**
     * Looks up the key for the type, then reads the int under that key from the main preferences,
     * defaulting to 0.
     */
    public int getTypeIndex(int type) {
        String typeStr = typeKeys.get(type);
        if (TextUtils.isEmpty(typeStr)) {
            Logger.error(TAG, "getTypeIndex not corret type=" + typeStr);
            return -1;
        }
        int typeIndex = getPreferences()
                .getInt(typeStr, 0);
        return typeIndex;
    }

    private void putTypeIndex(int type, int index) {
        String typeStr = typeKeys.get(type);
        if (TextUtils.isEmpty(typeStr)) {
            Logger.error(TAG, "putTypeIndex not corret type=" + typeStr);
            return;
        }
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // value for the next read.
        getPreferences().edit()
                .putInt(typeStr, index)
                .apply();
    }
}
