/*
 * Shows the logged-in examinee's poll name, the days left in it and, from the server, the number
 * of completed polls. onCreate binds the views, reads the stored email from the session and calls
 * setup. setup queues the stats request and then reads the examinee poll and its poll from the
 * local database while the request is pending. The completed count appears only when the
 * asynchronous response arrives.
 */
package com.tellera.psihologija;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tellera.psihologija.adapter.DBAdapter;
import com.tellera.psihologija.model.DownloadQueue;
import com.tellera.psihologija.model.ExamineePoll;
import com.tellera.psihologija.model.Poll;
import com.tellera.psihologija.model.SessionManager;
import com.tellera.psihologija.util.AppData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsActivity extends AppCompatActivity {

    private static final String TAG = "StatsActivity";

    private TextView nazivAnketeTextView;
    private TextView brojUradjenihAnketaTextView;
    private TextView preostaliBrojDanaTextView;

    private Activity context;
    private DBAdapter db;
    private SessionManager sessionManager;
    private String email;
    private RequestQueue queue;

    private ExamineePoll examineePoll;
    private Poll poll;
    private int totalDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);

        nazivAnketeTextView = findViewById(R.id.nazivAnketeTextView);
        brojUradjenihAnketaTextView = findViewById(R.id.brojUradjenihAnketaTextView);
        preostaliBrojDanaTextView = findViewById(R.id.preostaliBrojDanaTextView);

        // The title is cleared first so that it stays blank when setup finds no email.
        nazivAnketeTextView.setText("");
        context = this;

        // init database
        db = new DBAdapter(context);
        sessionManager = new SessionManager(context);
        // This email is the key for both the local database lookups and the stats request.
        email = sessionManager.getEmail();

        queue = DownloadQueue.getQueue(context);

        setup();
    }

    /**
     * Does nothing unless the email is non-empty. Otherwise it starts the network request first,
     * so the request runs while the database reads below happen on this thread.
     */
    void setup() {
        if(email != null && email.length() > 0) {
            // request stats data from the server
            getStatsData();

            // get examinee's poll data
            db.open();
            // The poll is found by matching the examinee poll's pollId against the poll's API id,
            // so both rows must already be stored locally.
            examineePoll = db.getExamineePoll(email);
            poll = db.getPollByApiId(examineePoll.getPollId());
            db.close();

            // Negative results are clamped. For example, a 30-day poll with 32 days completed
            // gives -2, which is shown as 0.
            int remaining = poll.getNumberOfDays() - examineePoll.getDaysCompleted();
            if(remaining < 0) {
                remaining = 0;
            }

            nazivAnketeTextView.setText(poll.getName());
            preostaliBrojDanaTextView.setText(context.getString(R.string.broj_dana_u_anketi) + " " +remaining);
        }
    }

    /**
     * Posts the email. For status 1 it stores the total-done count in totalDone and shows it in
     * the label. A status of -1 shows the server's message, and any other status or malformed JSON
     * shows a server-error toast.
     */
    private void getStatsData() {
        Log.d(TAG, "getStatsData");
        StringRequest strReq = new StringRequest(Request.Method.POST, AppData.API_GET_STATS_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Response", response);
                    JSONObject resJSON = new JSONObject(response);
                    int status = resJSON.getInt(AppData.API_STATUS);

                    if(status == 1) {
                        Log.d("response tag", resJSON.toString());
                        // If the total-done key is missing, this throws into the catch block below
                        // and the label is left unchanged.
                        totalDone = resJSON.getInt(AppData.API_TOTAL_DONE);
                        brojUradjenihAnketaTextView.setText(context.getString(R.string.broj_uradjenih_anketa) + " " + totalDone);

                    } else if(status == -1) {
                        Toast.makeText(context, resJSON.getString(AppData.API_MESSAGE), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, context.getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and non-success HTTP responses are all shown as a connection
                // error.
                Toast.makeText(context, context.getString(R.string.internet_connection_error), Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppData.API_POST_USERNAME, email);
                return params;
            }
        };

        // Adding request to request queue
        queue.add(strReq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When no parent activity is declared, Up behaves like Back. The method returns true in
        // both cases, so the superclass never handles the home item.
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            if (getParentActivityIntent() == null) {
                onBackPressed();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
