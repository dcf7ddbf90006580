/*
 * Replacement for Google Analytics' ExceptionReporter (an analytics service): sends an uncaught
 * exception to the tracker as an exception hit, then hands it to the handler it replaced.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler previousHandler;
    private StandardExceptionParser parser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler previousHandler, Context context) {
        this.tracker = tracker;
        this.previousHandler = previousHandler;
        this.parser = new StandardExceptionParser(context, null);
    }

    public void setExceptionParser(StandardExceptionParser parser) {
        this.parser = parser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        hit.put("&exd", parser.getDescription(thread.getName(), throwable));
        hit.put("&exf", "1");
        tracker.send(hit);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
