/*
 * Replacement for Google Analytics' ExceptionReporter (an analytics service): sends an uncaught
 * exception to the tracker as an exception hit, then hands it to the handler it replaced.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final u tracker;
    private final Thread.UncaughtExceptionHandler previousHandler;
    private t parser;

    public ExceptionReporter(u tracker, Thread.UncaughtExceptionHandler previousHandler, Context context) {
        this.tracker = tracker;
        this.previousHandler = previousHandler;
        this.parser = new t(context, null);
    }

    public void setExceptionParser(t parser) {
        this.parser = parser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        hit.put("&exd", parser.a(thread.getName(), throwable));
        hit.put("&exf", "1");
        tracker.a(hit);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
