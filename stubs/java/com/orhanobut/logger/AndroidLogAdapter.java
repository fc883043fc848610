package com.orhanobut.logger;

import android.util.Log;

/**
 * Stand-in for the Logger 1.x adapter that writes to android.util.Log.
 */
public class AndroidLogAdapter implements LogAdapter {
    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }
}
