/*
 * Writes tagged Android log lines at debug, warning and error level, each marked with a colored
 * heart, behind one global on/off switch; the f variants run String.format first.
 */
package com.quasalin.utils;

import android.util.Log;

public final class LogUtils {
    /**
     * The service base classes copy this into their own TAG when they load, so a later change here
     * affects only this class's methods and not those copies.
     */
    public static String TAG = "Unity";

    private static boolean enable = true;
    public static void SetDebug(boolean enable) {
        LogUtils.enable = enable;
    }

    private static StringBuilder sb;
    static {
        sb = new StringBuilder();
    }

    public static void print(Object object) {
        d(object);
    }

    public static void d(Object object) {
        if(enable) {
            Log.d(TAG, "💚" + object.toString());
        }
    }

    public static void w(Object object) {
        if(enable) {
            Log.w(TAG, "💛" + object.toString());
        }
    }

    public static void e(Object object) {
        if(enable) {
            Log.e(TAG, "💔" + object.toString());
        }
    }

    public static void ef(String msg, Object... args) {
        e(String.format(msg, args));
    }

    public static void wf(String msg, Object... args) {
        w(String.format(msg, args));
    }

    public static void df(String msg, Object... args) {
        d(String.format(msg, args));
    }
}
