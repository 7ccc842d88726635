/*
 * Builds JSONObjects from string arguments, either under the fixed keys a to g in order or from
 * alternating key and value pairs.
 */
package com.game.btgame.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String[] key = {"a", "b", "c", "d", "e", "f", "g"};

    public static JSONObject String2JsonABC(String... parameter) {

        JSONObject jsonStr = new JSONObject();

        try {
            jsonStr = new JSONObject();
            for (int i = 0; i < parameter.length; i++) {
                // At most seven values fit; an eighth indexes past key and throws outside the
                // JSONException catch.
                jsonStr.put(key[i], parameter[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonStr;
    }

    public static JSONObject String2Json(String... parameter) {

        JSONObject jsonStr = new JSONObject();

        try {
            jsonStr = new JSONObject();
            for (int i = 0; i < parameter.length; i = i + 2) {
                // Arguments come as key, value pairs, so ("id","7","n","x") gives
                // {"id":"7","n":"x"}; an odd count reads past the array.
                jsonStr.put(parameter[i], parameter[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonStr;
    }
}
