package com.orhanobut.logger;

/**
 * Stand-in for the Logger 1.x log level: FULL prints, NONE silences Logger output.
 */
public enum LogLevel {
    FULL, NONE
}
