// Stand-in for the maker's library jp.probsc.commons (not served by any registry): JSON through Gson.
package jp.probsc.commons.utility;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String serialize(Object object) {
        return GSON.toJson(object);
    }

    public static Object parse(String json, Type type) {
        return json == null ? null : GSON.fromJson(json, type);
    }
}
