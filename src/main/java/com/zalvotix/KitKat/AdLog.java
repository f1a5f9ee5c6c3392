package com.zalvotix.KitKat;

import android.util.Log;

/**
 * The SDK's log: messages go to android.util.Log under one tag while ENABLED is set and their level
 * is at least LOG_LEVEL.
 */
class AdLog {
    private static final String TAG = "zalvotix";
    /** Longest piece logLongText writes in one call; Logcat cuts longer lines. */
    private static final int MAX_LINE = 4000;

    static boolean ENABLED = true;
    static LogLevel LOG_LEVEL = LogLevel.WARNING;

    private static boolean on(LogLevel level) {
        return ENABLED && level.ordinal() >= LOG_LEVEL.ordinal();
    }

    static void v(String message) {
        if (on(LogLevel.VERBOSE)) Log.v(TAG, message);
    }

    static void d(String message) {
        if (on(LogLevel.DEBUG)) Log.d(TAG, message);
    }

    static void i(String message) {
        if (on(LogLevel.INFO)) Log.i(TAG, message);
    }

    static void w(String message) {
        if (on(LogLevel.WARNING)) Log.w(TAG, message);
    }

    static void w(String message, Throwable e) {
        if (on(LogLevel.WARNING)) Log.w(TAG, message, e);
    }

    static void e(String message) {
        if (on(LogLevel.ERROR)) Log.e(TAG, message);
    }

    static void e(String message, Throwable e) {
        if (on(LogLevel.ERROR)) Log.e(TAG, message, e);
    }

    /**
     * Writes a long text (a server answer) at VERBOSE level in pieces of at most MAX_LINE characters.
     */
    static void logLongText(String text) {
        if (text == null || !on(LogLevel.VERBOSE)) return;
        for (int start = 0; start < text.length(); start += MAX_LINE) {
            Log.v(TAG, text.substring(start, Math.min(text.length(), start + MAX_LINE)));
        }
    }
}
