/*
 * Stand-in for Gson's repackaged TypeToken: the real one, com.google.gson 2.8.9, under its
 * short name.
 */
package com.pelvavex.photosuit.bm;

import com.google.gson.reflect.TypeToken;

public class a<T> extends TypeToken<T> {
}
