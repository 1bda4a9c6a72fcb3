package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** Replacement for GsonFactory: the one shared Gson. */
public final class GsonFactory {
    private static volatile Gson sGson;

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    // Plain Gson, lacking GsonFactory's lenient type adapters.
                    sGson = new GsonBuilder().create();
                }
            }
        }
        return sGson;
    }
}
