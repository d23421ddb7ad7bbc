/*
 * Thin wrappers over android.util.Log that pass a message on only while the IS_DEBUG constant is
 * true. With the flag set to false, as here, every method returns without logging.
 */
package com.cyridor.android.manager;

import android.util.Log;

public class AppLogger {
    /**
     * A compile-time constant, so changing it switches logging on or off for every caller at once.
     */
    public static final boolean IS_DEBUG = false;
    
    public static void d(String tag, String message) {
        if (IS_DEBUG) {
            Log.d(tag, message);
        }
    }
    
    public static void e(String tag, String message) {
        if (IS_DEBUG) {
            Log.e(tag, message);
        }
    }
    
    /**
     * Behaves the same as the Throwable overload below. Java picks this one when the argument's
     * static type is Exception.
     */
    public static void e(String tag, String message, Exception e) {
        if (IS_DEBUG) {
            Log.e(tag, message, e);
        }
    }
    
    public static void e(String tag, String message, Throwable e) {
        if (IS_DEBUG) {
            Log.e(tag, message, e);
        }
    }

    public static void w(String tag, String message) {
        if (IS_DEBUG) {
            Log.w(tag, message);
        }
    }
    public static void w(String tag, String message, Exception e) {
        if (IS_DEBUG) {
            Log.w(tag, message, e);
        }
    }
    public static void i(String tag, String message) {
        if (IS_DEBUG) {
            Log.i(tag, message);
        }
    }
    public static void v(String tag, String message) {
        if (IS_DEBUG) {
            Log.v(tag, message);
        }
    }

}
