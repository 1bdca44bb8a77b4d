/*
 * Holds one poll question: its text, an ordering value, an answer list, an answer type and values
 * that track when it was displayed. The short constructor builds a RADIO question with both flags
 * false. The long one maps a numeric text type to an AnswerType and also sets the first-period
 * flag and the last displayed day. Neither constructor creates the answer list, so setAnswers must
 * supply one before addAnswer is used.
 */
package com.tellera.psihologija.model;

import java.util.ArrayList;

public class Question {
  private long id;
  private int apiId;
  private int pollId;
  private String text;
  private int ocpOrderColumn;
  private ArrayList<Answer> answers;
  private boolean displayedToday;
  private boolean onlyFirstPeriod;
  private AnswerType answerType;
  /**
   * Day-of-year number; the short constructor leaves it at 0.
   */
  private int lastDisplayedDayOfYear;

  public Question(long id, int apiId, int pollId, String text, int ocpOrderColumn) {
    this.id = id;
    this.apiId = apiId;
    this.pollId = pollId;
    this.text = text;
    this.ocpOrderColumn = ocpOrderColumn;
    this.displayedToday = false;
    this.answerType = AnswerType.RADIO;
    this.onlyFirstPeriod = false;
  }

  /**
   * displayedToday is not set here, so it keeps Java's default of false.
   */
  public Question(long id, int apiId, int pollId, String text, int ocpOrderColumn,
      int textType, boolean onlyFirstPeriod, int lastDisplayedDayOfYear) {
    this.id = id;
    this.apiId = apiId;
    this.pollId = pollId;
    this.text = text;
    this.ocpOrderColumn = ocpOrderColumn;
    this.onlyFirstPeriod = onlyFirstPeriod;
    this.lastDisplayedDayOfYear = lastDisplayedDayOfYear;
    // Type 0 maps to TEXT. Type 1 and every other value, negatives included, fall back to RADIO.
    switch (textType) {
      case 0:
        this.answerType = AnswerType.TEXT;
        break;
      case 1:
        this.answerType = AnswerType.RADIO;
        break;
      default:
        this.answerType = AnswerType.RADIO;
        break;
    }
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

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public int getOcpOrderColumn() {
    return ocpOrderColumn;
  }

  public void setOcpOrderColumn(int ocpOrderColumn) {
    this.ocpOrderColumn = ocpOrderColumn;
  }

  /**
   * Returns the stored list itself, so a caller's changes to it show up in this question.
   */
  public ArrayList<Answer> getAnswers() {
    return answers;
  }

  public void setAnswers(ArrayList<Answer> answers) {
    this.answers = answers;
  }

  /**
   * Appends to the list given through setAnswers; if no list was set, this throws a
   * NullPointerException.
   */
  public void addAnswer(Answer answer) {
    this.answers.add(answer);
  }

  public void setDisplayedToday(boolean displayedToday) {
    this.displayedToday = displayedToday;
  }

  public boolean getDisplayedToday() {
    return displayedToday;
  }

  public void setAnswerType(AnswerType answerType) {
    this.answerType = answerType;
  }

  public AnswerType getAnswerType() {
    return answerType;
  }

  public void setOnlyFirstPeriod(boolean onlyFirstPeriod) {
    this.onlyFirstPeriod = onlyFirstPeriod;
  }

  public boolean getOnlyFirstPeriod() {
    return onlyFirstPeriod;
  }

  public int getLastDisplayedDayOfYear() {
    return lastDisplayedDayOfYear;
  }

  public void setLastDisplayedDayOfYear(int lastDisplayedDayOfYear) {
    this.lastDisplayedDayOfYear = lastDisplayedDayOfYear;
  }
}
