/*
 * Holds one answer option as imported: its local row id, server id, owning question, stored value
 * and shown label, sort position and the question it leads to, all set once by the constructor.
 */
package com.tellera.psihologija.model;

public class Answer {
  private long id;
  private int apiId;
  private int questionId;
  private String answerValue;
  private String label;
  private int ocpOrderColumn;
  private int nextQuestionId;

  public Answer(long id, int apiId, int questionId, String answerValue, String label,
      int ocpOrderColumn, int nextQuestionId) {
    this.id = id;
    this.apiId = apiId;
    this.questionId = questionId;
    this.answerValue = answerValue;
    this.label = label;
    this.ocpOrderColumn = ocpOrderColumn;
    this.nextQuestionId = nextQuestionId;
  }
}
