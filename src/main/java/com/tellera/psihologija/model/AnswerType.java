/*
 * Lists the two kinds of answer a question can take: free text or a radio choice.
 */
package com.tellera.psihologija.model;

public enum AnswerType {
  TEXT, RADIO
}
