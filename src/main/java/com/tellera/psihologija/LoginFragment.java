/*
 * Lets the user type a username twice and, when both entries match, starts a session, posts the
 * username to the polls endpoint and tells the hosting activity to log in. onCreateView wires the
 * fields, the shared Volley queue and the submit button. submit checks the input and then calls
 * getPolls, whose asynchronous callbacks rebuild the polls list or show a toast. The activity's
 * login call runs right after the request is queued, so it does not wait for the poll response.
 */
package com.tellera.psihologija;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tellera.psihologija.interfaces.ILoginActivity;
import com.tellera.psihologija.model.DownloadQueue;
import com.tellera.psihologija.model.Poll;
import com.tellera.psihologija.model.SessionManager;
import com.tellera.psihologija.util.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {
    private static final String TAG = "LoginFragment";

    private FragmentActivity context;
    private SessionManager sessionManager;
    private EditText usernameEditText;
    private EditText username2EditText;
    private ArrayList<Poll> polls;
    private RequestQueue queue;

    public LoginFragment() {
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * The cast requires the host to be a MainActivity with a support action bar; any other host
     * fails with a ClassCastException here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MainActivity)getActivity()).getSupportActionBar().hide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // The session manager is given the application context rather than this fragment's
        // activity.
        sessionManager = new SessionManager(getContext().getApplicationContext());

        usernameEditText = view.findViewById(R.id.username1);
        username2EditText = view.findViewById(R.id.username2);
        Button submitButton = view.findViewById(R.id.submit);

        polls = new ArrayList<>();

        // The activity is kept in a field because the request callbacks use it for toasts and
        // strings after onCreateView has returned.
        context = getActivity();
        // This is the queue that getPolls adds its request to.
        queue = DownloadQueue.getQueue(context);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        return view;
    }

    private void submit() {
        String username1 = usernameEditText.getText().toString();
        String username2 = username2EditText.getText().toString();

        // Both fields must be non-empty. For example, "ana" and "" leads to the enter-username
        // toast, while "ana" and "Ana" fails the case-sensitive equals check and shows the
        // wrong-input toast.
        if(username1.length() != 0 && username2.length() != 0) {
            if (!username1.equals(username2)) {
                Toast.makeText(getContext(), getActivity().getString(R.string.pogresan_unos_login), Toast.LENGTH_LONG).show();
            } else {
                // The session is created with the entered name before any network call, so it
                // exists even if loading the polls fails.
                sessionManager.createSession(username1);
                getPolls(username1);
                // The login callback runs only when the activity implements ILoginActivity, and it
                // runs as soon as the request is queued, not when the response arrives.
                if (ILoginActivity.class.isAssignableFrom(getActivity().getClass())) {
                    ((ILoginActivity) getActivity()).login();
                }
            }
        } else {
            Toast.makeText(getContext(), getActivity().getString(R.string.unesite_username_login), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the username as a form parameter and reads the JSON reply by its status field. A
     * status of 1 replaces polls with one Poll per array element, -1 shows the server's own
     * message, and any other value shows a generic server error.
     */
    private void getPolls(final String username) {
        Log.d(TAG, "getPolls");

        StringRequest strReq = new StringRequest(Request.Method.POST, AppData.API_GET_POLLS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Response", response);
                    JSONObject resJSON = new JSONObject(response);
                    int status = resJSON.getInt(AppData.API_STATUS);

                    if(status == 1) {
                        // A new list is made for each successful response, so repeated responses
                        // do not pile up duplicates.
                        polls = new ArrayList<>();
                        Log.d("response tag", resJSON.toString());

                        JSONArray dataArray = resJSON.getJSONArray(AppData.API_POLL);

                        for(int i=0; i<dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            // Each element needs Id, number_of_days, name and disclaimer_text. A
                            // missing key throws a JSONException that ends the loop and is only
                            // logged, leaving polls partly filled.
                            Poll poll = new Poll(0L, obj.getInt("Id"), obj.getInt("number_of_days"),
                                    obj.getString("name"), obj.getString("disclaimer_text"));
                            polls.add(poll);
                        }
                    } else if(status == -1) {
                        Toast.makeText(context, resJSON.getString(AppData.API_MESSAGE), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley routes transport failures, timeouts and non-success HTTP responses here,
                // and all of them are reported as a connection problem.
                Toast.makeText(context, context.getString(R.string.internet_connection_error), Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the body of the POST request.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppData.API_POST_USERNAME, username);
                return params;
            }
        };

        // Adding request to request queue
        queue.add(strReq);
    }
}
