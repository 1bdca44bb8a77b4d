/*
 * Checks both ends of poll notifications. Login must set one alarm per remaining poll hour of
 * today, each at minute 0 and aimed at NotificationService. The service must post a notification
 * that opens MainActivity only while the current period still has polls to send. The Clock rule
 * moves local time, so the results do not depend on when the test runs.
 */
package com.tellera.psihologija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.tellera.psihologija.adapter.DBAdapter;
import com.tellera.psihologija.model.PollPeriod;
import com.tellera.psihologija.service.NotificationService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    @Rule
    public final TestSupport.Clock clock = new TestSupport.Clock();

    @Test
    public void loginSetsAnAlarmAtEachOfTodaysPollHours() throws Exception {
        // ana's periods: 9 to 15 with its 2 polls at 10 and 13; 15 to 21 with 3 polls, one at 18
        clock.setHour(8);
        // At 8:30 every poll hour of both periods is still ahead.
        TestSupport.login("ana");

        // A set, so two alarms at the same hour would count once.
        Set<Integer> hours = new TreeSet<>();
        Calendar today = Calendar.getInstance();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(today.get(Calendar.DAY_OF_YEAR), time.get(Calendar.DAY_OF_YEAR));
            assertEquals(0, time.get(Calendar.MINUTE));
            assertEquals(NotificationService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            hours.add(time.get(Calendar.HOUR_OF_DAY));
        }

        // Five distinct hours: the first period's two plus the second period's three.
        assertEquals(5, hours.size());
        assertTrue(hours.containsAll(Set.of(10, 13, 18)));
        // Only 18 is fixed in the second period; its other two hours just have to fall between 15
        // and 21.
        assertTrue(hours.stream().allMatch(hour -> hour == 10 || hour == 13 || (hour >= 15 && hour < 21)));
    }

    @Test
    public void postsOneNotificationWhileThePeriodHasPollsLeft() throws Exception {
        TestSupport.login("ana");
        // Set after login, so the alarms play no part; 9:30 is inside the first period.
        clock.setHour(9);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One created service receives both start commands, as the system would deliver them.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();

        service.startCommand(0, 1);
        // The first start posts one notification, whose tap intent targets MainActivity.
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // both polls of the period 9 to 15 sent today
        PollPeriod period = new PollPeriod(0, 11, 1, 9, 15, 2, "10,13");
        DBAdapter db = new DBAdapter(context).open();
        // Stores the sent-poll record under the day and year the period reports for today.
        db.insertTempData(1, 11, 2, period.getDataDay(), period.getDataYear());
        db.close();

        service.startCommand(0, 2);
        // Still one: the second start posts nothing because the period has no polls left.
        assertEquals(1, shadowOf(notifications).size());
    }
}
