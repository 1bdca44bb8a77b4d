package com.tellera.psihologija.model;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, created on first use.
 */
public class DownloadQueue {
  private static RequestQueue queue;

  public static synchronized RequestQueue getQueue(Context context) {
    if (queue == null) {
      queue = Volley.newRequestQueue(context.getApplicationContext());
    }
    return queue;
  }
}
