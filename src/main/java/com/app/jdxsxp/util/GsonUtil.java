/*
 * Builds a new default Gson on each call, with no instance cached.
 */
package com.app.jdxsxp.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {

    public static Gson buildGson() {
        return new GsonBuilder().create();
    }
}
