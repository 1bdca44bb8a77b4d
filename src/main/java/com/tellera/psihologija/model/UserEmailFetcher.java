package com.tellera.psihologija.model;

import android.content.Context;

/**
 * The examinee's username from the stored session; the import stores it in examinee_poll.
 */
public class UserEmailFetcher {

  public static String getEmail(Context context) {
    return new SessionManager(context).getEmail();
  }
}
