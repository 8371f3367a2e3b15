/*
 * Stand-in for Gson under its repackaged short name: hands on to com.google.gson 2.8.9.
 */
package com.google.gson;

import java.lang.reflect.Type;

public class e {

    /** Reads the JSON text as the given type. */
    public <T> T a(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
