/*
 * Checks that StatsActivity shows the logged-in examinee's poll name, remaining days and completed
 * polls, fetched from the stub server. A new login must swap in the new examinee's figures, Home
 * must close the screen, and an unreachable server must show the connection error.
 */
package com.tellera.psihologija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.tellera.psihologija.model.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void showsEachExamineesPollRemainingDaysAndCompletedPolls() throws Exception {
        TestSupport.login("ana");
        // By the stub data, the first examinee has 27 days left and 12 completed polls.
        assertStats("Raspoloženje tokom dana", 27, 12);

        // a second login replaces the first examinee's data; 16 of 14 days leave none
        new SessionManager(context).endSession();
        TestSupport.login("marko");
        StatsActivity stats = assertStats("San i umor", 0, 40);

        // The Home button finishes the activity.
        shadowOf(stats).clickMenuItem(android.R.id.home);
        assertTrue(stats.isFinishing());
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTheConnectionError() throws Exception {
        TestSupport.login("ana");
        // The server is stopped before the screen opens, so its stats request fails.
        server.stop();

        Robolectric.buildActivity(StatsActivity.class).setup();
        String error = context.getString(R.string.internet_connection_error);
        TestSupport.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    private StatsActivity assertStats(String pollName, int remainingDays, int completed)
            throws InterruptedException {
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class).setup().get();
        TextView completedView = stats.findViewById(R.id.brojUradjenihAnketaTextView);
        // The completed count arrives with the server's answer, so the test waits until it is
        // filled before reading any field.
        TestSupport.await(() -> completedView.getText().length() > 0);

        assertEquals(pollName, text(stats, R.id.nazivAnketeTextView));
        // Each figure is its label, then a space, then the number.
        assertEquals(context.getString(R.string.broj_dana_u_anketi) + " " + remainingDays,
                text(stats, R.id.preostaliBrojDanaTextView));
        assertEquals(context.getString(R.string.broj_uradjenih_anketa) + " " + completed,
                completedView.getText().toString());
        return stats;
    }

    private static String text(StatsActivity stats, int id) {
        return ((TextView) stats.findViewById(id)).getText().toString();
    }
}
