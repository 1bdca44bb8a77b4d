package com.tellera.psihologija;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.nio.file.Paths;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubs.SurveyServer;

/** Steps that the app's tests share: the stub server, the clock, and a login through MainActivity. */
public class TestSupport {

    /** Runs the survey server stand-in, with its own data file, around each test. */
    public static class Server extends ExternalResource {
        private SurveyServer server;

        @Override
        protected void before() throws Exception {
            server = SurveyServer.start(SurveyServer.PORT, Paths.get("stubs/survey-data.tsv"));
        }

        @Override
        protected void after() {
            stop();
        }

        public void stop() {
            if (server != null) {
                server.stop();
                server = null;
            }
        }
    }

    /** Sets the local time of day for a test by moving the default time zone. */
    public static class Clock extends ExternalResource {
        private TimeZone timeZone;

        @Override
        protected void before() {
            timeZone = TimeZone.getDefault();
        }

        @Override
        protected void after() {
            TimeZone.setDefault(timeZone);
        }

        /** Local time is now hour:30 (to the minute). */
        public void setHour(int hour) {
            long day = 24 * 60;
            long minutes = Math.floorMod(hour * 60 + 30 - System.currentTimeMillis() / 60000, day);
            if (minutes > day / 2) {
                minutes -= day;
            }
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                    minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
        }
    }

    /** Idles the main looper, where Volley delivers its answers, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static MainActivity submit(String username1, String username2) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username1)).setText(username1);
        ((EditText) activity.findViewById(R.id.username2)).setText(username2);
        activity.findViewById(R.id.submit).performClick();
        return activity;
    }

    /** Logs in through the login screen and waits until the import is done. */
    static MainActivity login(String username) throws InterruptedException {
        MainActivity activity = submit(username, username);
        await(activity::isFinishing);
        return activity;
    }
}
