/*
 * Mutable record of one answer given in a poll, tying a question and a chosen answer id to an
 * examinee poll and a poll period, together with an answer time, a free answer value and the id of
 * the question to show next. The constructor fills every field at once, and each field has a plain
 * getter and setter with no checks. Instances therefore carry no rules of their own; any
 * consistency between the ids is up to the code that builds them.
 */
package com.tellera.psihologija.model;

public class AnswerOfExaminee {
  private long id;
  private int questionId;
  private int answerId;
  private int examineePollId;
  private int pollPeriodId;
  private int answerTime;
  /**
   * Held as free text next to answerId; nothing here ties the two together or checks the value
   * against the question.
   */
  private String answerValue;
  private int nextQuestionId;

  public AnswerOfExaminee(long id, int questionId, int answerId, int examineePollId,
      int pollPeriodId, int answerTime, String answerValue, int nextQuestionId) {
    this.id = id;
    this.questionId = questionId;
    this.answerId = answerId;
    this.examineePollId = examineePollId;
    this.pollPeriodId = pollPeriodId;
    this.answerTime = answerTime;
    this.answerValue = answerValue;
    this.nextQuestionId = nextQuestionId;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public int getQuestionId() {
    return questionId;
  }

  public void setQuestionId(int questionId) {
    this.questionId = questionId;
  }

  public int getAnswerId() {
    return answerId;
  }

  public void setAnswerId(int answerId) {
    this.answerId = answerId;
  }

  public int getExamineePollId() {
    return examineePollId;
  }

  public void setExamineePollId(int examineePollId) {
    this.examineePollId = examineePollId;
  }

  public int getPollPeriodId() {
    return pollPeriodId;
  }

  public void setPollPeriodId(int pollPeriodId) {
    this.pollPeriodId = pollPeriodId;
  }

  public int getAnswerTime() {
    return answerTime;
  }

  public String getAnswerValue() {
    return answerValue;
  }

  public void setAnswerValue(String answerValue) {
    this.answerValue = answerValue;
  }

  public void setAnswerTime(int answerTime) {
    this.answerTime = answerTime;
  }

  public int getNextQuestionId() {
    return nextQuestionId;
  }

  public void setNextQuestionId(int nextQuestionId) {
    this.nextQuestionId = nextQuestionId;
  }

  /**
   * Builds a one-line debug string from the fields; nextQuestionId is not printed, so two answers
   * that differ only in their next question look the same in logs.
   */
  @Override
  public String toString() {
    return " id = " + this.id
        + "; questionId = " + this.questionId
        + "; answerId = " + this.answerId
        + "; examineePollId = " + this.examineePollId
        + "; pollPeriodId = " + this.pollPeriodId
        + "; answerTime=" + this.answerTime
        + " answerValue=" + this.answerValue;
  }

}
