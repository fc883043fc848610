package com.orhanobut.logger;

/**
 * Stand-in for the Logger 1.x facade: init sets the default tag, level and sink; t(tag) prints
 * under another tag; json prints the text as given.
 */
public final class Logger {
    static Settings settings = new Settings("PRETTYLOGGER");

    private Logger() {
    }

    public static Settings init(String tag) {
        settings = new Settings(tag);
        return settings;
    }

    public static Printer t(String tag) {
        return new Printer(tag);
    }

    public static void d(String message) {
        t(settings.tag).d(message);
    }

    public static void i(String message) {
        t(settings.tag).i(message);
    }

    public static void e(String message) {
        t(settings.tag).e(message);
    }

    public static void json(String json) {
        t(settings.tag).d(json);
    }
}
