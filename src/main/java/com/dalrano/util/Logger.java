/*
 * Wraps android.util.Log under the single tag "appdev"; each method writes only when Common.DEBUG
 * is true, so with it false nothing is logged.
 */
package com.dalrano.util;

/**
 * ログを管理する
 */
public class Logger {
    private static final String TAG = "appdev";

    public static void d(String msg) {
    	if (Common.DEBUG) {
    		android.util.Log.d(TAG, msg);
    	}
    }

    public static void e(String msg) {
    	if (Common.DEBUG) {
    		android.util.Log.e(TAG, msg);
    	}
    }

    public static void i(String msg) {
    	if (Common.DEBUG) {
    		android.util.Log.i(TAG, msg);
    	}
    }

    public static void w(String msg) {
    	if (Common.DEBUG) {
    		android.util.Log.w(TAG, msg);
    	}
    }
}
