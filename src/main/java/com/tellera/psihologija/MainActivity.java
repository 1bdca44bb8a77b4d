/*
 * Decides at launch whether the examinee must log in or can go straight on. A stored session
 * username skips to start; otherwise the login fragment is shown. Once LoginFragment stores a
 * session it calls login, which posts the username to the poll-data endpoint on the shared Volley
 * queue. On success the local database is wiped and refilled. start then launches the
 * accelerometer and GPS services, sets today's poll alarms and hands over to StatsActivity.
 */
package com.tellera.psihologija;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tellera.psihologija.adapter.DBAdapter;
import com.tellera.psihologija.interfaces.ILoginActivity;
import com.tellera.psihologija.model.DownloadQueue;
import com.tellera.psihologija.model.SessionManager;
import com.tellera.psihologija.service.AccelerometerService;
import com.tellera.psihologija.service.GPSTracker;
import com.tellera.psihologija.service.NotificationService;
import com.tellera.psihologija.util.AppData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's start. Without a stored session it shows LoginFragment. After a login it imports the
 * examinee's poll from the server; then, as on a start with a stored session, it starts the
 * tracking services, schedules today's poll notifications and opens StatsActivity.
 */
public class MainActivity extends AppCompatActivity implements ILoginActivity {

    private static final String TAG = "MainActivity";

    /**
     * Created in onCreate, before login or start can be reached, and read again when the server's
     * answer arrives.
     */
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        askForPermissions();
        sessionManager = new SessionManager(this);
        String email = sessionManager.getEmail();

        // A null or an empty username both mean no session; after a failed login the getter
        // returns an empty string, as the tests expect.
        if (email != null && email.length() > 0) {
            start(email);
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, LoginFragment.newInstance())
                    .commit();
        }
    }

    /**
     * GPSTracker checks the location permission, and Android 13 and later ask for the right to
     * post notifications.
     */
    private void askForPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 0);
    }

    /**
     * Called by LoginFragment once the session is stored. Posts the username and, on status 1,
     * replaces the local data with the examinee's poll. A failed import ends the session again,
     * so the next start shows the login screen.
     */
    @Override
    public void login() {
        // Read once into a final local, so the posted username and the one handed to the import
        // are the same value even if the session changes before the answer arrives.
        final String email = sessionManager.getEmail();

        StringRequest strReq = new StringRequest(Request.Method.POST, AppData.API_GET_POLL_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resJSON = new JSONObject(response);
                    // A missing or non-numeric status throws JSONException, which lands in the
                    // catch below and ends the session.
                    int status = resJSON.getInt(AppData.API_STATUS);

                    if (status == 1) {
                        // importdata does not check for existing rows
                        DBAdapter db = new DBAdapter(MainActivity.this);
                        db.open();
                        // Wiping before the import means a new login replaces the previous
                        // examinee's poll rather than adding to it.
                        db.emptyDatabase();
                        db.close();
                        db.importdata(resJSON, email);
                        start(email);
                        // Returning here is the only way past the endSession call at the bottom;
                        // start has already finished this activity.
                        return;
                    } else if (status == -1) {
                        // Status -1 carries a readable message from the server, for example for an
                        // unknown username; any other status gets the generic server error.
                        Toast.makeText(MainActivity.this, resJSON.getString(AppData.API_MESSAGE), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached for status -1, for any other non-success status and for malformed JSON,
                // so the next launch asks for a login again.
                sessionManager.endSession();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports network failures and error HTTP codes here; both end the session
                // like a rejected import.
                Toast.makeText(MainActivity.this, getString(R.string.internet_connection_error), Toast.LENGTH_LONG).show();
                error.printStackTrace();
                sessionManager.endSession();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppData.API_POST_USERNAME, email);
                return params;
            }
        };

        // The shared queue delivers both listeners on the main thread, so the database work and
        // the toasts above run there.
        DownloadQueue.getQueue(this).add(strReq);
    }

    private void start(String email) {
        // The services are started before finish, so they keep running after this activity is
        // gone.
        startService(new Intent(this, AccelerometerService.class));
        startService(new Intent(this, GPSTracker.class));
        scheduleNotifications(email);
        startActivity(new Intent(this, StatsActivity.class));
        // Removes this activity, so Back from StatsActivity does not return to the login screen or
        // run start again.
        finish();
    }

    /**
     * Sets an alarm that starts NotificationService at each of today's remaining poll hours.
     */
    private void scheduleNotifications(String email) {
        // The list can be empty, which leaves no alarms set.
        ArrayList<Integer> hours = new DBAdapter(this).getNotificationTimes(email, true);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        for (int hour : hours) {
            // A fresh calendar for each hour keeps today's date and moves only the time, so hour
            // 13 gives today at 13:00:00.000 local time.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // The hour is the request code. PendingIntents for the same intent differ only by it,
            // so each hour gets its own alarm and a repeated hour replaces the earlier one.
            // FLAG_IMMUTABLE is required when targeting Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getService(this, hour,
                    new Intent(this, NotificationService.class), PendingIntent.FLAG_IMMUTABLE);
            // RTC_WAKEUP uses wall-clock time and wakes the device; since Android 4.4, set may
            // deliver the alarm somewhat late.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            Log.d(TAG, "poll notification scheduled at " + hour);
        }
    }
}
