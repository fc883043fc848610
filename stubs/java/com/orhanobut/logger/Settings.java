package com.orhanobut.logger;

/**
 * Stand-in for the Logger 1.x settings returned by Logger.init: tag, level and sink (method and
 * thread details are accepted and not printed).
 */
public class Settings {
    String tag;
    LogLevel logLevel = LogLevel.FULL;
    LogAdapter logAdapter = new AndroidLogAdapter();

    Settings(String tag) {
        this.tag = tag;
    }

    public Settings methodCount(int count) {
        return this;
    }

    public Settings methodOffset(int offset) {
        return this;
    }

    public Settings hideThreadInfo() {
        return this;
    }

    public Settings logLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public Settings logAdapter(LogAdapter logAdapter) {
        this.logAdapter = logAdapter;
        return this;
    }
}
