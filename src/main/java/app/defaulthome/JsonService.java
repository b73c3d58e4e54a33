/*
 * Converts objects to and from JSON with a Gson instance created in init. init must run first,
 * because gson stays null until then and every conversion calls it.
 */
package app.defaulthome;

import android.content.Context;

import java.lang.reflect.Type;

@RoutePath(path = "/service/json")
public class JsonService implements JsonConverter {

    private com.google.gson.Gson gson = null;

    @Override
    public void init(Context context) {
        gson = new com.google.gson.Gson();
    }

    @Override
    public <T> T fromJson(String input, Class<T> clazz) {
        return gson.fromJson(input, clazz);
    }

    @Override
    public String toJson(Object input) {
        return gson.toJson(input);
    }

    @Override
    public <T> T fromJsonType(String input, Type clazz) {
        return gson.fromJson(input, clazz);
    }

}
