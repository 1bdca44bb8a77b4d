/*
 * Pairs an answer API id with a list of questions to skip. The list passed in is stored and
 * returned as the same object, so later changes to it are visible through this instance.
 */
package com.tellera.psihologija.model;

import java.util.ArrayList;

public class QuestionSkip {
  private int answerApiId;
  private ArrayList<Question> questionsToSkip;

  public QuestionSkip(int answerApiId, ArrayList<Question> questionsToSkip) {
    this.answerApiId = answerApiId;
    this.questionsToSkip = questionsToSkip;
  }

  public void setAnswerApiId(int answerApiId) {
    this.answerApiId = answerApiId;
  }

  public int getAnswerApiId() {
    return this.answerApiId;
  }

  public void setQuestionsToSkip(ArrayList<Question> questionsToSkip) {
    this.questionsToSkip = questionsToSkip;
  }

  public ArrayList<Question> getQuestionsToSkip() {
    return this.questionsToSkip;
  }
}
