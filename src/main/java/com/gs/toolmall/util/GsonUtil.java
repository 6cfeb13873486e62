/*
 * Shares one Gson instance whose Date adapter reads dates as millisecond numbers. Date fields
 * parsed here therefore take the same form as those parsed with fastjson.
 */
package com.gs.toolmall.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Gson 解析/序列化. 服务器的日期与 fastjson 一样是毫秒数.
 */
public class GsonUtil {
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // A date that is not a number, such as a formatted string, makes getAsLong throw.
            return new Date(json.getAsLong());
        }
    }).create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
