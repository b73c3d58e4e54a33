package com.obvinor.common.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads data kept in resources: a string array whose items are JSON objects.
 */
public final class DataLoader {

    private DataLoader() {
    }

    /** Parses each item of the string array {@code arrayId} as a {@code clazz}. */
    public static <T> List<T> loadList(Context context, int arrayId, Class<T> clazz) throws Exception {
        // A malformed item throws out of the whole load with no partial list, and an empty array
        // gives an empty list.
        String[] items = context.getResources().getStringArray(arrayId);
        List<T> list = new ArrayList<>(items.length);
        for (String item : items) {
            list.add(JsonUtils.fromJson(item, clazz));
        }
        return list;
    }
}
