/*
 * Reads the analytics hits the app logs under the "Analytics" tag to check that a screen view goes
 * out on start and that nothing goes out while the user has opted out. Switching analytics back on
 * sends its own event. It also checks that the application's crash reporter sends an exception hit
 * and then passes the crash to the handler that was installed before it.
 */
package com.ixtazo.mobigoscan.helper;

import android.app.Dialog;
import android.content.Intent;

import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.view.activity.MainActivity;
import com.ixtazo.mobigoscan.view.activity.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Joins every message logged under the tag since the last call, one per line, and clears the
     * log, so each call sees only the hits made since the previous one.
     */
    private static String hits() {
        StringBuilder hits = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            hits.append(item.msg).append('\n');
        }
        ShadowLog.clear();
        return hits.toString();
    }

    @Test
    public void hitsAreSentUnlessTheAppIsOptedOut() {
        MainActivity activity = Phone.start();
        String start = hits();
        assertTrue(start.contains("&cd=Main Screen") && start.contains("&t=screenview"));

        Dialog settings = Phone.settings(activity);
        // Drops the hits caused by opening the dialog, so the checks below see only the switch
        // clicks.
        hits();
        settings.findViewById(R.id.fragment_settings_dialog_switch_analytics).performClick();
        assertFalse(AppSettings.getAnalytics(activity));
        settings.findViewById(R.id.fragment_settings_dialog_switch_vibration).performClick();
        // The vibration click happened while opted out, so no hit at all was logged.
        assertEquals("", hits());
        // Turning analytics back on must log its own ON event, so tracking resumes before that hit
        // is sent.
        settings.findViewById(R.id.fragment_settings_dialog_switch_analytics).performClick();
        assertTrue(hits().contains("&ea=Switch Analytics ON"));

        AppSettings.setAnalytics(activity, false);
        // Runs the application setup again, so the stored opt-out is in force before the new
        // launch, which must log nothing.
        RuntimeEnvironment.getApplication().onCreate();
        Phone.launch(new Intent(Intent.ACTION_MAIN));
        assertEquals("", hits());
    }

    @Test
    public void anUncaughtExceptionIsReportedThenHandedOn() {
        final Throwable[] handed = new Throwable[1];
        // A recording handler installed before the application's onCreate runs again becomes the
        // handler that the reporter passes crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handed[0] = throwable);
        RuntimeEnvironment.getApplication().onCreate();
        IllegalStateException cause = new IllegalStateException("broken");
        // The first frame is a library class and the second is the app's own. The expected
        // description names the cause's class, the app frame and the thread name.
        cause.setStackTrace(new StackTraceElement[]{new StackTraceElement("java.util.ArrayList", "get", null, 10),
                new StackTraceElement("com.ixtazo.mobigoscan.SomeClass", "someMethod", null, 42)});
        RuntimeException crash = new RuntimeException(cause);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("main"), crash);
        assertTrue(hits().contains("&exd=IllegalStateException (@com.ixtazo.mobigoscan.SomeClass:someMethod:42) {main}"));
        // The wrapping crash itself is passed on, not its cause.
        assertSame(crash, handed[0]);
    }
}
