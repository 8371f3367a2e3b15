/*
 * Thin wrappers over android.util.Log: error level for throwables, debug, info and verbose for
 * messages. String.valueOf turns a null message into the text "null" before it reaches Log.
 */
package com.pelvavex.photosuit.ae;

import android.content.Context;
import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public class f {

    /**
     * Only the throwable overload uses this tag; the others take the caller's.
     */
    private static final String TAG = "photosuit";

    public static void a(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void a(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void c(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void a(Context context, String tag, Exception ex) {
        Log.e(tag, context.getPackageName() + ": " + ex.getMessage(), ex);
    }
}
