/*
 * Drives MainActivity under Robolectric against the stub survey server. The first launch shows the
 * login form and asks for permissions, and bad input is rejected with no session stored. A good
 * login imports the stub data, starts both services and opens the stats screen. A later launch
 * reuses the stored session without importing, and an unknown name ends the session with the
 * server's message.
 */
package com.tellera.psihologija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.tellera.psihologija.adapter.DBAdapter;
import com.tellera.psihologija.model.SessionManager;
import com.tellera.psihologija.service.AccelerometerService;
import com.tellera.psihologija.service.GPSTracker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A fresh stub server runs around each test, so every import sees the same data.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void startsWithTheLoginScreen() {
        // setup drives the activity through create, start and resume; no session is stored yet.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(activity.findViewById(R.id.username1));
        assertNotNull(activity.findViewById(R.id.username2));
        assertFalse(activity.getSupportActionBar().isShowing());
        // Location and notification permissions must both be in the single request.
        assertTrue(List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)));
    }

    @Test
    public void asksForBothUsernamesAndThatTheyMatch() {
        // An empty field and a mismatch each give their own toast, and neither stores a session.
        TestSupport.submit("", "ana");
        assertEquals(context.getString(R.string.unesite_username_login), ShadowToast.getTextOfLatestToast());

        TestSupport.submit("ana", "marko");
        assertEquals(context.getString(R.string.pogresan_unos_login), ShadowToast.getTextOfLatestToast());
        assertEquals("", new SessionManager(context).getEmail());
    }

    @Test
    public void loginImportsThePollStartsTheServicesAndOpensStats() throws Exception {
        MainActivity activity = TestSupport.login("ana");

        // The raw preference must not hold the plain username, while SessionManager returns it, so
        // the session stores it in some other form.
        String stored = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SessionManager.KEY_EMAIL, null);
        assertFalse(stored.contains("ana"));
        assertEquals("ana", new SessionManager(context).getEmail());

        DBAdapter db = new DBAdapter(context).open();
        // The counts match the stub data for this examinee: one poll, three questions, six
        // answers, two periods and examinee poll 501.
        assertEquals(1, count(db.getAllPoll()));
        assertEquals(3, count(db.getAllQuestion()));
        assertEquals(6, count(db.getAllAnswer()));
        assertEquals(2, count(db.getAllPollPeriod()));
        assertEquals(501, db.getExamineePollApiId("ana"));
        db.close();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The services come out in the order start launches them.
        assertEquals(AccelerometerService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(GPSTracker.class.getName(), app.getNextStartedService().getComponent().getClassName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStoredSessionGoesOnWithoutImportingAgain() throws Exception {
        TestSupport.login("ana");
        DBAdapter db = new DBAdapter(context).open();
        // Deleting a question locally marks the database: a second import would bring the count
        // back to three.
        db.deleteQuestionByApiId(101);
        db.close();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives any request a second launch might send time to answer before checking that nothing
        // changed the data.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // No login form, because the stored session went straight to start.
        assertNull(activity.findViewById(R.id.username1));
        assertEquals(StatsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        db.open();
        assertEquals(2, count(db.getAllQuestion()));
        db.close();
    }

    @Test
    public void anUnknownNameShowsTheServersMessageAndEndsTheSession() throws Exception {
        SessionManager session = new SessionManager(context);
        MainActivity activity = TestSupport.submit("nepoznat", "nepoznat");
        // Polls until the failed import has cleared the session, since the answer arrives
        // asynchronously.
        TestSupport.await(() -> session.getEmail().isEmpty());

        assertEquals("Ispitanik nepoznat nije pronađen.", ShadowToast.getTextOfLatestToast());
        // start never ran, so the activity stays open on the login form.
        assertFalse(activity.isFinishing());
    }

    /**
     * Closes the cursor after reading its size, so each check releases it.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
