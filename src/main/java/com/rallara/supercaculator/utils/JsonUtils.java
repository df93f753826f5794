/*
 * Converts objects to and from JSON with Gson, passing the JSON text through StringCodec.encode
 * after writing and StringCodec.decode before reading.
 */
package com.rallara.supercaculator.utils;

import com.google.gson.Gson;

public class JsonUtils {
    public static <T> T fromJson2(String json, Class<T> classOfT){
        return new Gson().fromJson(StringCodec.decode(json), classOfT);
    }

    public static String toJson2(Object src){
        return StringCodec.encode(new Gson().toJson(src));
    }
}
