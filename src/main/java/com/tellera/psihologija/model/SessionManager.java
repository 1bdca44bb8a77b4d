/*
 * Keeps app state in the default SharedPreferences: an encrypted email for the session, first-run
 * and disclaimer flags, per-period sent counts, data usage totals, movement and distance counters,
 * the last known location, and a comma-separated queue of notification ids. A single Editor made
 * in the constructor serves every setter. Each setter commits at once, so writes are persisted
 * synchronously one at a time. checkIsValidPollPeriodForWrite decides whether a poll period may
 * take a new questionnaire, using sent counters read through DBAdapter. Missing values fall back
 * to fixed defaults, such as true for the flags and 0 for the counters.
 */
package com.tellera.psihologija.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tellera.psihologija.R;
import com.tellera.psihologija.adapter.DBAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SessionManager {
  private static final String TAG = "Polls";
  public static final String KEY_EMAIL = "email";
  SharedPreferences pref;
  /**
   * Shared by all write methods; each one commits before returning, so nothing is left pending
   * between calls.
   */
  SharedPreferences.Editor editor;
  Context _context;
  int PRIVATE_MODE = 0;
  private static final String POLL_PERIOD = "pollPeriod";
  private static final String POLL_PERIOD_DATA_DAY = "pollPeriodDataDate";
  private static final String ENCRYPT_DECRYPT_KEY = "PLACEHOLDER_KEY";
  private static final String NOTIFICATIONS = "notifications";
  private static final String TOTAL_DATA_USAGE = "totalDataUsage";
  private static final String RX_DATA_USAGE = "rxDataUsage";
  private static final String TX_DATA_USAGE = "txDataUsage";
  private static final String LAT = "latitude";
  private static final String LONG = "longitude";
  private static final String TIME = "time";
  private static final String ACCURACY = "accuracy";
  private static final String PROVIDER = "provider";
  private static final String DISTANCE = "distance";
  private static final String MOVEMENT_LOG = "movementLog";
  private static final String FIRST_TIME = "isFirstTime";
  private static final String DISPLAY_DISCLAIMER = "displayDisclaimer";
  private static final String DISPLAY_INITIAL_DISCLAIMER = "displayInitialDisclaimer";
  private Encryption encryption;


  public SessionManager(Context context) {
    this._context = context;
    pref = PreferenceManager.getDefaultSharedPreferences(context);
    editor = pref.edit();
    encryption = new Encryption();
  }

  public void createSession(String email) {
    Log.d(TAG, "sessionManager createSession ");

    // Stores the Base64 ciphertext, not the plain address. If encryption fails, null is written,
    // and putString with null removes the key.
    this.editor.putString(KEY_EMAIL, encryption.encrypt(ENCRYPT_DECRYPT_KEY, email));

    this.editor.commit();
  }

  public void endSession() {
    // Encrypting null always gives null, and putString with null removes the key. getEmail then
    // reads its empty default.
    this.editor.putString(KEY_EMAIL, encryption.encrypt(ENCRYPT_DECRYPT_KEY, null));

    this.editor.commit();
  }

  /**
   * One-entry map under KEY_EMAIL; its value can be null when decryption fails.
   */
  public HashMap<String, String> getUserDetails() {
    HashMap<String, String> user = new HashMap<String, String>();
    // user email
    user.put(KEY_EMAIL, this.getEmail());

    // return user
    return user;
  }

  public String getEmail() {
    String decryptedEmail = "";
    try {
      // Encryption reports failure as null rather than throwing, so this can return null as well
      // as an address. The catch covers other failures, such as the key holding a value that is
      // not a string.
      decryptedEmail = encryption.decrypt(ENCRYPT_DECRYPT_KEY, pref.getString(KEY_EMAIL, ""));
    } catch (Exception e) {
      // do nothing
    }
    return decryptedEmail;
  }

  /**
   * The flags default to true, so a fresh install reports a first run and shows both disclaimers
   * until the matching setter stores false.
   */
  public boolean isFirstTime() {
    return this.pref.getBoolean(FIRST_TIME, true);
  }

  public void setFirstTime(boolean isFirstTime) {
    this.editor.putBoolean(FIRST_TIME, isFirstTime);
    this.editor.commit();
  }

  public boolean shouldShowDisclaimer() {
    return this.pref.getBoolean(DISPLAY_DISCLAIMER, true);
  }

  public void setShouldShowDisclaimer(boolean shouldShow) {
    this.editor.putBoolean(DISPLAY_DISCLAIMER, shouldShow);
    this.editor.commit();
  }

  public void setShouldShowInitialDisclaimer(boolean shouldShow) {
    this.editor.putBoolean(DISPLAY_INITIAL_DISCLAIMER, shouldShow);
    this.editor.commit();
  }

  public boolean shouldShowInitialDisclaimer() {
    return this.pref.getBoolean(DISPLAY_INITIAL_DISCLAIMER, true);
  }

  public void setPollPeriodSent(int pollPeriodId, int sentQuestionnaires) {
    Log.d(TAG, "sessionManager setPollPeriodSent for pollPeriodId: "
        + pollPeriodId + " to sentNumber: " + sentQuestionnaires);

    // Each period gets its own key: id 5, for example, is stored under pollPeriod#5, and periods
    // never set read as 0.
    this.editor.putInt(POLL_PERIOD + "#" + pollPeriodId, sentQuestionnaires);

    this.editor.commit();
  }

  public int getPollPeriodSent(int pollPeriodId) {
    return this.pref.getInt(POLL_PERIOD + "#" + pollPeriodId, 0);
  }

  public void resetPollPeriodSent(int pollPeriodId) {
    this.editor.putInt(POLL_PERIOD + "#" + pollPeriodId, 0);

    this.editor.commit();
  }

  public int getPollPeriodDataDay() {
    Log.d(TAG, "sessionManager getPollPeriodDataDay");
    // Returns 1 when no data day has been saved yet.
    return this.pref.getInt(POLL_PERIOD_DATA_DAY, 1);
  }

  public void setPollPeriodDataDay(int day) {
    Log.d(TAG, "sessionManager setPollPeriodDataDay " + day);
    this.editor.putInt(POLL_PERIOD_DATA_DAY, day);

    this.editor.commit();
  }

  /**
   * Clears by each period's API id, so this only reaches counts that were stored under API ids.
   */
  public void resetPollPeriodSent(ArrayList<PollPeriod> pollPeriods) {
    Log.d(TAG, "sessionManager resetPollPeriodSent ");
    for (PollPeriod pollPeriod : pollPeriods) {
      this.resetPollPeriodSent(pollPeriod.getApiId());
    }
  }

  public String checkIsValidPollPeriodForWrite(
      ArrayList<PollPeriod> pollPeriods,
      PollPeriod currentPollPeriod,
      Context ctx,
      DBAdapter db
  ) {
      /* check if questionnaire can be inserted.
       * Every earlier poll period must have all its polls sent;
       * the first poll period must not have reached its number of polls yet.
       * Returns the error message, or null when writing is allowed.
       */
    int currentIndex = pollPeriods.indexOf(currentPollPeriod);
    TempData tempData;
    // indexOf compares with equals, which PollPeriod does not override, so it matches by
    // reference. A period not in the list gives -1 and takes the first-period branch.
    if (currentIndex > 0) {
      // check all before this one
      for (int i = 0; i < currentIndex; i++) {
        PollPeriod pollPeriod = pollPeriods.get(i);
        // Earlier periods are looked up with the current period's data day and year, so all
        // periods are counted against the same day, even when the current window crossed midnight.
        tempData = db.getTempData(
            pollPeriod.getPollId(),
            pollPeriod.getApiId(),
            currentPollPeriod.getDataDay(),
            currentPollPeriod.getDataYear());
        // A missing temp data row counts as nothing sent.
        int sentCounter = (tempData != null) ? tempData.getSentCounter() : 0;
        // An exact match is required. With the current period at index 2, if period 0 expects 2
        // polls and has sent 1, this returns the skipped error before period 1 is looked at.
        if (sentCounter != pollPeriod.getNumberOfPolls()) {
          String error = ctx.getString(R.string.poll_period_already_skipped);
          Log.d(TAG, "sessionManager checkIsValidPollPeriodForWrite error " + error);
          return error;
        }
      }
    } else {
      // this is the first one or the only one
      Log.d(TAG, "sessionManager checkIsValidPollPeriodForWrite first poll period");
      tempData = db.getTempData(
          currentPollPeriod.getPollId(),
          currentPollPeriod.getApiId(),
          currentPollPeriod.getDataDay(),
          currentPollPeriod.getDataYear());
      int sentCounter = (tempData != null) ? tempData.getSentCounter() : 0;
      // With numberOfPolls 3, a sentCounter of 3 returns the already-answered error, while 2 still
      // allows one more write.
      if (sentCounter >= currentPollPeriod.getNumberOfPolls()) {
        String error = ctx.getString(R.string.poll_period_already_answered);
        Log.d(TAG, "sessionManager checkIsValidPollPeriodForWrite error " + error);
        return error;
      }
    }

    return null;
  }

  public void setTotalDataUsage(long totalDataUsage) {
    this.editor.putLong(TOTAL_DATA_USAGE, totalDataUsage);
    this.editor.commit();
  }

  public void setRxDataUsage(long rxDataUsage) {
    this.editor.putLong(RX_DATA_USAGE, rxDataUsage);
    this.editor.commit();
  }

  public void setTxDataUsage(long txDataUsage) {
    this.editor.putLong(TX_DATA_USAGE, txDataUsage);
    this.editor.commit();
  }

  public long getRxDataUsage() {
    return pref.getLong(RX_DATA_USAGE, 0);
  }

  public long getTxDataUsage() {
    return pref.getLong(TX_DATA_USAGE, 0);
  }

  public void setMovement(int movement) {
    this.editor.putInt(MOVEMENT_LOG, movement);
    this.editor.commit();
  }

  public int getMovement() {
    return pref.getInt(MOVEMENT_LOG, 0);
  }

  public void incrementMovement() {
    Log.d(TAG, "incrementMovement " + pref.getInt(MOVEMENT_LOG, 0));
    // A missing value counts as 0, so the first call stores 1.
    this.editor.putInt(MOVEMENT_LOG, pref.getInt(MOVEMENT_LOG, 0) + 1);
    this.editor.commit();
  }

  public void saveCurrentLocation(Location location){
    // Coordinates are cast to float for storage, so a location read back has only float precision.
    this.editor.putFloat(LAT, (float) location.getLatitude());
    this.editor.putFloat(LONG, (float) location.getLongitude());
    this.editor.putLong(TIME, location.getTime());
    this.editor.putFloat(ACCURACY, location.getAccuracy());
    this.editor.putString(PROVIDER, location.getProvider());
    this.editor.commit();
  }

  public Location getPreviousLocation(){
    float lat = getLatitude();
    float longitude = getLongitude();
    // check for non existing location
    if (lat == 0 && longitude == 0){
      return null;
    }

    // The provider name given here is replaced below by the saved provider, which is empty if none
    // was stored.
    Location prevLocation = new Location("PreviousLocation");
    prevLocation.setLatitude(lat);
    prevLocation.setLongitude(longitude);
    prevLocation.setTime(getTime());
    prevLocation.setAccuracy(getAccuracy());
    prevLocation.setProvider(getProvider());

    return prevLocation;
  }

  private String getProvider() {
    return pref.getString(PROVIDER, "");
  }

  private float getAccuracy() {
    return pref.getFloat(ACCURACY, 0);
  }

  private long getTime() {
    return pref.getLong(TIME, 0);
  }

  public float getLatitude() {
    return pref.getFloat(LAT, 0);
  }

  public float getLongitude() {
    return pref.getFloat(LONG, 0);
  }

  public void incrementDistance(float distance) {
    // Adds to the running total, which starts from 0 when none is stored.
    this.editor.putFloat(DISTANCE, pref.getFloat(DISTANCE, 0) + distance);
    this.editor.commit();
  }

  private void setDistance(float distance) {
    this.editor.putFloat(DISTANCE, distance);
    this.editor.commit();
  }

  public float getDistance() {
    return pref.getFloat(DISTANCE, 0);
  }

  /**
   * Returns the total so far and sets it to zero, so each call reports the distance gathered since
   * the previous call.
   */
  public float resetAndGetDistance() {
    float distance = getDistance();
    setDistance(0);

    return distance;
  }

  /**
   * Same read-then-zero pattern as resetAndGetDistance, applied to the movement counter.
   */
  public int resetAndGetMovement(){
    int movement = getMovement();
    setMovement(0);

    return movement;
  }

  public String getNotifications() {
    Log.d(TAG, "getNotifications " + pref.getString(NOTIFICATIONS, ""));
    return pref.getString(NOTIFICATIONS, "");
  }

  public void setNotifications(String notifications) {
    Log.d(TAG, "setNotifications " + notifications);
    this.editor.putString(NOTIFICATIONS, notifications);
    this.editor.commit();
  }

  public int getNewNotificationId() {
    // Drops the first four digits of the millisecond clock and parses the rest: 1234567890123
    // becomes 567890123. A 13-digit clock value leaves nine digits, which fits in an int.
    int newNotificationId = Integer.parseInt(String.valueOf(System.currentTimeMillis()).substring(4));
    String notificationsOnStack = getNotifications();
    // The new id goes at the tail of the queue: with 11,22 stored and a new id of 33, the value
    // becomes 11,22,33.
    if (notificationsOnStack != null && !notificationsOnStack.equals("")) {
      notificationsOnStack = notificationsOnStack + "," + String.valueOf(newNotificationId);
    } else {
      notificationsOnStack = String.valueOf(newNotificationId);
    }

    this.setNotifications(notificationsOnStack);

    return newNotificationId;
  }

  /**
   * Removes and returns the oldest id at the head of the queue. With 11,22,33 it returns 11 and
   * leaves 22,33; a lone 11 leaves an empty string; an empty queue returns 0 and writes nothing.
   */
  public int getNotificationFromStack() {
    String notificationsOnStack = getNotifications();
    String newNotificationsOnStack = "";
    int notificationId = 0;
    if (notificationsOnStack != null && !notificationsOnStack.equals("")) {
      String[] delimited = notificationsOnStack.split(",");
      int size = delimited.length;

      // split drops trailing empty strings, so a value made only of commas yields no elements and
      // returns 0, leaving the queue unchanged.
      if (size == 0) {
        return notificationId;
      }
      notificationId = Integer.parseInt(delimited[0]);

      for (int i = 1; i < size; i++) {
        // Rejoins the remaining ids, putting a comma after each one except the last.
        newNotificationsOnStack = newNotificationsOnStack + ((i == size - 1) ? delimited[i] : delimited[i] + ",");
      }
      setNotifications(newNotificationsOnStack);
    }

    return notificationId;
  }

  /**
   * Empties the queue, so the next getNotificationFromStack returns 0.
   */
  public void resetNotificationStack(){
    this.editor.putString(NOTIFICATIONS, "");
    this.editor.commit();
  }
}
