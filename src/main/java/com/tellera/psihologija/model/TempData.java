/*
 * Holds one record of send bookkeeping for a poll period: the poll and period it belongs to, how
 * many sends were counted, and the day and year that count applies to. Values are set only in the
 * constructor and read back through getters, since there are no setters.
 */
package com.tellera.psihologija.model;

public class TempData {

    private long id;
    private int pollId;
    private int pollPeriodId;
    /**
     * NotificationService compares this value with the period's number of polls to decide whether
     * every poll of the period was already sent.
     */
    private int sentCounter;
    private int sentDataDay;
    private int sentDataYear;

    public TempData(long id, int pollId, int pollPeriodId, int sentCounter, int sentDataDay, int sentDataYear) {
        this.id = id;
        this.pollId = pollId;
        this.pollPeriodId = pollPeriodId;
        this.sentCounter = sentCounter;
        this.sentDataDay = sentDataDay;
        this.sentDataYear = sentDataYear;
    }

    public long getId() {
        return id;
    }

    public int getPollId() {
        return pollId;
    }

    public int getPollPeriodId() {
        return pollPeriodId;
    }

    public int getSentCounter() {
        return sentCounter;
    }

    public int getSentDataDay() {
        return sentDataDay;
    }

    public int getSentDataYear() {
        return sentDataYear;
    }
}
