/*
 * Stand-in for the outside library com.linklib (MLog): debug and error logging through
 * android.util.Log.
 */
package com.linklib.utils;

import android.util.Log;

public class MLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
