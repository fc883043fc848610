package com.orhanobut.logger;

/**
 * Stand-in for the Logger 1.x output sink.
 */
public interface LogAdapter {
    void d(String tag, String message);

    void i(String tag, String message);

    void e(String tag, String message);
}
