package com.orhanobut.logger;

/**
 * Stand-in for the Logger 1.x printer: writes messages under one tag unless the level is NONE.
 */
public class Printer {
    private final String tag;

    Printer(String tag) {
        this.tag = tag;
    }

    public void d(String message) {
        if (Logger.settings.logLevel != LogLevel.NONE) {
            Logger.settings.logAdapter.d(tag, message);
        }
    }

    public void i(String message) {
        if (Logger.settings.logLevel != LogLevel.NONE) {
            Logger.settings.logAdapter.i(tag, message);
        }
    }

    public void e(String message) {
        if (Logger.settings.logLevel != LogLevel.NONE) {
            Logger.settings.logAdapter.e(tag, message);
        }
    }
}
