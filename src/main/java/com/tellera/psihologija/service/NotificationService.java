/*
 * Started service that decides on each start whether to show a poll notification, then stops
 * itself. onCreate looks up the examinee's poll and its poll periods in the database once, using
 * the user's email. onStartCommand looks for a period that contains the current hour and whose
 * sent counter has not reached its number of polls. It posts the notification only if no data is
 * marked as sent for that period's day and year, and SessionManager's period validation returns no
 * message.
 */
package com.tellera.psihologija.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.tellera.psihologija.adapter.DBAdapter;
import com.tellera.psihologija.model.ExamineePoll;
import com.tellera.psihologija.model.Poll;
import com.tellera.psihologija.model.PollPeriod;
import com.tellera.psihologija.model.SessionManager;
import com.tellera.psihologija.model.TempData;
import com.tellera.psihologija.model.UserEmailFetcher;
import com.tellera.psihologija.util.NotificationHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationService extends Service {

    private static String TAG = "NotificationService";
    private String email;
    private SessionManager sessionManager;
    private DBAdapter db;
    private Poll poll;
    private NotificationHelper notificationHelper;
    private ExamineePoll examineePoll;
    private ArrayList<PollPeriod> pollPeriods;
    private PollPeriod activePollPeriod;

    @Override
    public void onCreate() {
        this.notificationHelper = new NotificationHelper(this);
        this.sessionManager = new SessionManager(this);
        this.email = UserEmailFetcher.getEmail(this);
        this.db = new DBAdapter(this);
        this.db.open();
        this.examineePoll = this.db.getExamineePoll(email);
        this.poll = this.db.getPollByApiId(examineePoll.getPollId());
        this.pollPeriods = this.db.getPollPeriodsByPollId(poll.getApiId());
        // Poll periods are read only here, so database changes to them are not seen until the
        // service is created again.
        this.db.close();
        Log.d(TAG, TAG + ".onCreate()");
    }

    @Override
    public IBinder onBind(Intent intent) {

        Log.d(TAG, TAG + ".onBind()");
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, TAG + ".onDestroy()");
    }

    /**
     * Every period is checked, and the last one containing the current hour sets the result; it is
     * dropped to null when its sent counter equals its number of polls.
     */
    private PollPeriod getActivePollPeriod(){
        activePollPeriod = null;
        for(PollPeriod pp : pollPeriods) {
            if (pp.isInPollPeriod(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))) {
                activePollPeriod = pp;
                this.db.open();
                int sentCounter = 0;
                TempData tempData = this.db.getTempData(this.activePollPeriod.getPollId(), this.activePollPeriod.getApiId(), this.activePollPeriod.getDataDay(), this.activePollPeriod.getDataYear());
                this.db.close();
                // No bookkeeping record means nothing was sent yet, so the counter stays 0.
                if(tempData != null){
                    sentCounter = tempData.getSentCounter();
                }
                // all polls of this period were already sent
                if(sentCounter == pp.getNumberOfPolls()){
                    this.activePollPeriod = null;
                }
            }
        }
        return activePollPeriod;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, TAG + ".onStartCommand()");
        this.activePollPeriod = this.getActivePollPeriod();
        if(this.activePollPeriod != null){
            // Because of the short-circuit, isActivePeriodOK runs only when no data is marked as
            // sent for the period's day and year.
            if(!db.isSentData(this.activePollPeriod.getApiId(), this.activePollPeriod.getDataYear(), this.activePollPeriod.getDataDay()) && isActivePeriodOK()) {
                Log.d(TAG, TAG + "notificationHelper.addNotification() is called");
                notificationHelper.addNotification();

            } else {
                Log.d(TAG, TAG + "notificationHelper.addNotification() is NOT called");
            }

        }

        // stopSelf is called on every start, whether a notification was posted or not, so each
        // check is a single pass.
        stopSelf();

        return super.onStartCommand(intent, flags, startId);

    }
    private boolean isActivePeriodOK(){
        boolean activePeriodOK = false;
        this.db.open();
        // A null message means the period is valid for writing, and any text blocks the
        // notification. The database is opened around the call because the validation receives it.
        String validationMessage = sessionManager.checkIsValidPollPeriodForWrite(this.pollPeriods, this.activePollPeriod, this, this.db);
        if(validationMessage == null){
            activePeriodOK = true;
        }
        this.db.close();
        return activePeriodOK;
    }
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, TAG + ".onUnbind()");
        return super.onUnbind(intent);
    }
}
