package com.tellera.psihologija.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellera.psihologija.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class PollPeriodTest {

    @Rule
    public final TestSupport.Clock clock = new TestSupport.Clock();

    @Test
    public void aSameDayPeriodRunsFromItsStartUpToItsEnd() {
        PollPeriod period = new PollPeriod(1, 11, 1, 9, 15, 2, "");

        assertFalse(period.isInPollPeriod(8));
        assertTrue(period.isInPollPeriod(9));
        assertTrue(period.isInPollPeriod(14));
        assertFalse(period.isInPollPeriod(15));

        clock.setHour(1);
        assertEquals(LocalDate.now().getDayOfYear(), period.getDataDay());
    }

    @Test
    public void anOvernightPeriodCountsItsHoursAfterMidnightToTheDayBefore() {
        PollPeriod period = new PollPeriod(2, 12, 1, 22, 3, 1, "");

        assertTrue(period.isInPollPeriod(23));
        assertTrue(period.isInPollPeriod(2));
        assertFalse(period.isInPollPeriod(3));
        assertFalse(period.isInPollPeriod(12));

        clock.setHour(1);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        assertEquals(yesterday.getDayOfYear(), period.getDataDay());
        assertEquals(yesterday.getYear(), period.getDataYear());
        clock.setHour(23);
        assertEquals(LocalDate.now().getDayOfYear(), period.getDataDay());
    }
}
