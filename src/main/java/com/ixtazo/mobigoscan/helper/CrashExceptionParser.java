package com.ixtazo.mobigoscan.helper;

import android.content.Context;

import com.google.android.gms.analytics.StandardExceptionParser;

import java.util.Collection;

/**
 * This custom exception parser includes
 * the method and line number of the exception in the description
 */
public class CrashExceptionParser extends StandardExceptionParser {

    public CrashExceptionParser(Context context, Collection<String> additionalPackages) {
        super(context, additionalPackages);
    }

    /**
     * Both values handed on are derived from t, so every description goes through the overload
     * below and follows its format.
     */
    @Override
    public String getDescription(String threadName, Throwable t) {
        return getDescription(getCause(t), getBestStackTraceElement(getCause(t)), threadName);
    }

    /**
     * Builds a short exception description:
     *
     * Name (@Class:Method:LineNumber) {Thread}
     * @param throwable the Throwable to parse
     * @param element the StackTraceElement to parse
     * @param threadName the thread name
     *
     * @return Exception description
     */
    @Override
    protected String getDescription(Throwable throwable, StackTraceElement element, String threadName) {
        StringBuilder descriptionBuilder = new StringBuilder();
        descriptionBuilder.append(throwable.getClass().getSimpleName());

        // Without a stack element only the exception name is written. getLineNumber is negative
        // when the line is unknown, and that value is printed as is.
        if (element != null) {
            descriptionBuilder.append(
                    String.format(
                            " (@%s:%s:%s)",
                            element.getClassName(),
                            element.getMethodName(),
                            element.getLineNumber()));
        }

        if (threadName != null) {
            descriptionBuilder.append(String.format(" {%s}", threadName));
        }

        return descriptionBuilder.toString();
    }
}
