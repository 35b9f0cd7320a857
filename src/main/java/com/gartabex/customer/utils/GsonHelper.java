/*
 * Shares one Gson instance for JSON conversion. It is created on the first getInstance call.
 */
package com.gartabex.customer.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonHelper {

    private static GsonHelper instance;
    private Gson gson;

    private GsonHelper() {
        gson = new Gson();
    }

    public static GsonHelper getInstance() {
        if (instance == null) {
            instance = new GsonHelper();
        }
        return instance;
    }

    /**
     * Passing a TypeToken's type keeps generic element types such as list items. The result is
     * cast to T without a check.
     */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> String toJson(T src) {
        return gson.toJson(src);
    }

}
