package com.tellera.psihologija.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tellera.psihologija.R;
import com.tellera.psihologija.TestSupport;
import com.tellera.psihologija.adapter.DBAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SessionManager session = new SessionManager(context);

    @Rule
    public final TestSupport.Clock clock = new TestSupport.Clock();

    @Test
    public void theSessionIsStoredEncryptedAndReadBack() {
        session.createSession("đorđe");

        String stored = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SessionManager.KEY_EMAIL, "");
        assertNotEquals("đorđe", stored);
        assertEquals("đorđe", new SessionManager(context).getEmail());

        session.endSession();
        assertEquals("", session.getEmail());
    }

    @Test
    public void aPeriodTakesPollsOnlyAfterTheEarlierPeriodsAreComplete() {
        PollPeriod morning = new PollPeriod(1, 11, 1, 0, 12, 2, "");
        PollPeriod evening = new PollPeriod(2, 12, 1, 12, 24, 3, "");
        ArrayList<PollPeriod> periods = new ArrayList<>(List.of(morning, evening));
        DBAdapter db = new DBAdapter(context).open();

        assertNull(session.checkIsValidPollPeriodForWrite(periods, morning, context, db));
        db.insertTempData(1, 11, 1, morning.getDataDay(), morning.getDataYear());
        assertEquals(context.getString(R.string.poll_period_already_skipped),
                session.checkIsValidPollPeriodForWrite(periods, evening, context, db));

        db.insertTempData(1, 11, 2, morning.getDataDay(), morning.getDataYear());
        assertEquals(context.getString(R.string.poll_period_already_answered),
                session.checkIsValidPollPeriodForWrite(periods, morning, context, db));
        assertNull(session.checkIsValidPollPeriodForWrite(periods, evening, context, db));
        db.close();
    }

    @Test
    public void pastMidnightTheEarlierPeriodIsReadOnThePreviousPollDay() {
        clock.setHour(1);
        PollPeriod evening = new PollPeriod(1, 11, 1, 18, 22, 1, "");
        PollPeriod night = new PollPeriod(2, 12, 1, 22, 2, 1, "");
        ArrayList<PollPeriod> periods = new ArrayList<>(List.of(evening, night));
        DBAdapter db = new DBAdapter(context).open();

        // the evening's poll was sent yesterday, the poll day that the night period still belongs to
        db.insertTempData(1, 11, 1, night.getDataDay(), night.getDataYear());
        assertNull(session.checkIsValidPollPeriodForWrite(periods, night, context, db));
        db.close();
    }

    @Test
    public void notificationIdsComeOffTheStackInOrder() throws Exception {
        int first = session.getNewNotificationId();
        Thread.sleep(2);
        int second = session.getNewNotificationId();

        assertEquals(first, session.getNotificationFromStack());
        assertEquals(second, session.getNotificationFromStack());
        assertEquals(0, session.getNotificationFromStack());
    }
}
