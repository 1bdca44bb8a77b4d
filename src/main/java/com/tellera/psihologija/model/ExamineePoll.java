/*
 * Holds an examinee's enrolment in a poll as imported: local and server ids, poll and examinee
 * ids, days completed and a completed value. Only the poll id and days completed can be read back.
 */
package com.tellera.psihologija.model;

public class ExamineePoll {
  private long id;
  private int apiId;
  private int pollId;
  private int examineeId;
  private int daysCompleted;
  private int completed;

  public ExamineePoll(long id, int apiId, int pollId, int examineeId, int daysCompleted,
      int completed) {
    this.id = id;
    this.apiId = apiId;
    this.pollId = pollId;
    this.examineeId = examineeId;
    this.daysCompleted = daysCompleted;
    this.completed = completed;
  }

  public int getPollId() {
    return pollId;
  }

  public int getDaysCompleted() {
    return daysCompleted;
  }
}
