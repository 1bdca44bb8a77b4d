package com.tellera.psihologija.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellera.psihologija.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PollPeriodTest {

    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void aSameDayPeriodRunsFromItsStartUpToItsEnd() {
        PollPeriod period = new PollPeriod(1, 11, 1, 9, 15, 2, "");

        assertFalse(period.isInPollPeriod(8));
        assertTrue(period.isInPollPeriod(9));
        assertTrue(period.isInPollPeriod(14));
        assertFalse(period.isInPollPeriod(15));

        TestSupport.setHour(1);
        assertEquals(LocalDate.now().getDayOfYear(), period.getDataDay());
    }

    @Test
    public void anOvernightPeriodCountsItsHoursAfterMidnightToTheDayBefore() {
        PollPeriod period = new PollPeriod(2, 12, 1, 22, 3, 1, "");

        assertTrue(period.isInPollPeriod(23));
        assertTrue(period.isInPollPeriod(2));
        assertFalse(period.isInPollPeriod(3));
        assertFalse(period.isInPollPeriod(12));

        TestSupport.setHour(1);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        assertEquals(yesterday.getDayOfYear(), period.getDataDay());
        assertEquals(yesterday.getYear(), period.getDataYear());
        TestSupport.setHour(23);
        assertEquals(LocalDate.now().getDayOfYear(), period.getDataDay());
    }
}
