package app.defaulthome;

import android.content.Context;

import java.lang.reflect.Type;

/**
 * Converts route extras to and from JSON.
 */
public interface JsonConverter {
    void init(Context context);

    <T> T fromJson(String input, Class<T> clazz);

    String toJson(Object input);

    <T> T fromJsonType(String input, Type clazz);
}
