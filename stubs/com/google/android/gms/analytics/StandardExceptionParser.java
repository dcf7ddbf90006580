/*
 * Replacement for Google Analytics' standard exception parser (an analytics service): describes
 * an exception by its root cause and the stack element that lies in the app's packages.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class StandardExceptionParser {

    private final Set<String> packages = new HashSet<>();

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
        packages.add(context.getApplicationContext().getPackageName());
        if (additionalPackages != null) {
            packages.addAll(additionalPackages);
        }
    }

    /**
     * The description of an exception thrown on the named thread.
     */
    public String getDescription(String threadName, Throwable throwable) {
        return getDescription(getCause(throwable), getBestStackTraceElement(getCause(throwable)), threadName);
    }

    /**
     * The root cause.
     */
    public Throwable getCause(Throwable throwable) {
        while (throwable.getCause() != null) {
            throwable = throwable.getCause();
        }
        return throwable;
    }

    /**
     * The first stack element in the app's packages, else the first one; null without a stack.
     */
    public StackTraceElement getBestStackTraceElement(Throwable throwable) {
        StackTraceElement[] stack = throwable.getStackTrace();
        if (stack == null || stack.length == 0) {
            return null;
        }
        for (StackTraceElement element : stack) {
            for (String name : packages) {
                if (element.getClassName().startsWith(name)) {
                    return element;
                }
            }
        }
        return stack[0];
    }

    /**
     * Builds the description from the exception, its stack element and the thread name.
     */
    protected String getDescription(Throwable throwable, StackTraceElement element, String threadName) {
        return throwable.getClass().getSimpleName() + (element == null ? "" : " (@" + element + ")")
                + " {" + threadName + "}";
    }
}
