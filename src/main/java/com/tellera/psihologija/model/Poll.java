/*
 * Holds one poll as imported: local and server ids, length in days, name and disclaimer text. Only
 * the server id, the length and the name can be read back.
 */
package com.tellera.psihologija.model;

public class Poll {
  private long id;
  private int apiId;
  private int numberOfDays;
  private String name;
  private String disclaimer;

  public Poll(long id, int apiId, int numberOfDays, String name, String disclaimer) {
    this.id = id;
    this.apiId = apiId;
    this.numberOfDays = numberOfDays;
    this.name = name;
    this.disclaimer = disclaimer;
  }

  public int getApiId() {
    return apiId;
  }

  public int getNumberOfDays() {
    return numberOfDays;
  }

  public String getName() {
    return name;
  }
}
