/*
 * Describes one daily time window of a poll, given as a start hour and an end hour, together with
 * how many polls belong to it and a notifications string. isInPollPeriod tests an hour against the
 * window. getDataDay and getDataYear read the current clock. When the window crosses midnight,
 * they use shouldSubtractOneDay to date data from the early-morning hours back to the day on which
 * the window opened.
 */
package com.tellera.psihologija.model;

import android.util.Log;

import java.util.Calendar;

public class PollPeriod {
  private long id;
  private int apiId;
  private int pollId;
  private int periodStart;
  private int periodEnd;
  private int numberOfPolls;
  private String notifications;

  private static final String TAG = "Polls";

  public PollPeriod(long id, int apiId, int pollId, int periodStart, int periodEnd,
      int numberOfPolls, String notifications) {
    this.id = id;
    this.apiId = apiId;
    this.pollId = pollId;
    this.periodStart = periodStart;
    this.periodEnd = periodEnd;
    this.numberOfPolls = numberOfPolls;
    this.notifications = notifications;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public int getApiId() {
    return apiId;
  }

  public void setApiId(int apiId) {
    this.apiId = apiId;
  }

  public int getPollId() {
    return pollId;
  }

  public void setPollId(int pollId) {
    this.pollId = pollId;
  }

  public int getPeriodStart() {
    return periodStart;
  }

  public void setPeriodStart(int periodStart) {
    this.periodStart = periodStart;
  }

  public int getPeriodEnd() {
    return periodEnd;
  }

  public void setPeriodEnd(int periodEnd) {
    this.periodEnd = periodEnd;
  }

  public int getNumberOfPolls() {
    return numberOfPolls;
  }

  public void setNumberOfPolls(int numberOfPolls) {
    this.numberOfPolls = numberOfPolls;
  }

  public String getNotifications() {
    return notifications;
  }

  public void setNotifications(String notifications) {
    this.notifications = notifications;
  }

  /**
   * A same-day window is half-open, [start, end): with 8 and 20, hour 19 is inside and 20 is not.
   * A window crossing midnight, such as 22 to 6, holds hours 22–23 and 0–5. Equal start and end
   * take the second branch and then match every hour.
   */
  public boolean isInPollPeriod(int currentHour) {
    if (isPeriodStartAndEndInSameDay()) {
      if (currentHour >= periodStart && currentHour < periodEnd) {
        return true;
      }
      return false;
    } else {
      if (currentHour >= periodStart || currentHour < periodEnd) {
        return true;
      }
      return false;
    }
  }

  /**
   * True only when start is strictly before end, so equal hours are treated like a window crossing
   * midnight.
   */
  public boolean isPeriodStartAndEndInSameDay() {
    if (periodStart < periodEnd) {
      return true;
    }
    return false;
  }

  /**
   * Only a window crossing midnight, before its end hour, counts as the previous day: with 22 to
   * 6, hour 3 is dated back a day and hour 23 is not.
   */
  public boolean shouldSubtractOneDay(int currentHour) {
    if (!isPeriodStartAndEndInSameDay() && (currentHour < periodEnd)) {
      return true;
    }

    return false;
  }

  public int getDataDay() {
    Calendar cal = Calendar.getInstance();
    int currentHour = cal.get(Calendar.HOUR_OF_DAY);

    // Going back through the calendar also rolls the month and year. So at hour 3 on a year's
    // first day, the data day is the previous year's last day.
    if (shouldSubtractOneDay(currentHour)) {
      //noinspection MagicConstant
      cal.add(Calendar.DAY_OF_MONTH, -1);
    }
    Log.d(TAG, "getDataDay" + cal.get(Calendar.DAY_OF_YEAR));
    return cal.get(Calendar.DAY_OF_YEAR);
  }

  public int getDataYear() {
    Calendar cal = Calendar.getInstance();
    int currentHour = cal.get(Calendar.HOUR_OF_DAY);

    // The same shift as in getDataDay keeps the year in step with the day, so a window crossing
    // midnight into a new year still reports the old year.
    if (shouldSubtractOneDay(currentHour)) {
      //noinspection MagicConstant
      cal.add(Calendar.DAY_OF_MONTH, -1);
    }
    Log.d(TAG, "getDataYear" + cal.get(Calendar.YEAR));
    return cal.get(Calendar.YEAR);
  }
}
