/*
 * IntentService that handles location fixes delivered by a pending intent and adds the distance
 * moved to the session total. Each intent is processed on the service's worker thread. If no
 * location is saved yet, the fix only becomes the saved location. Otherwise it counts only if
 * DistanceHelper rates it better and its accuracy is below 25 m. Its distance is then added,
 * written to the debug file and the fix is saved.
 */
package com.tellera.psihologija.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.tellera.psihologija.model.SessionManager;
import com.tellera.psihologija.util.DistanceHelper;

public class IntervalPendingIntentService extends IntentService {

    String TAG = "IntervalPendingIntentService";
    private final static float MAX_LOCATION_ACCURACY = 25.0f;
    private SessionManager sessionManager;

    public IntervalPendingIntentService() {
        super("IntervalPendingIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sessionManager = new SessionManager(this);
        Log.d("ON HANDLE INTENT", "Pending intent");
        // An intent without this extra, or with a null fix under it, is ignored.
        if (intent.hasExtra("com.google.android.location.LOCATION")) {

            Location location = intent.getParcelableExtra("com.google.android.location.LOCATION");

            if (location != null) {
                Log.d(TAG, "location.getLatitude() " + location.getLatitude() + " location.getLongitude()" + location.getLongitude() + "accuracy " + location.getAccuracy() + " has accuracy " + location.hasAccuracy() + " provider " + location.getProvider());
                Location previousLocation = sessionManager.getPreviousLocation();

                float distance;
                if (previousLocation != null) {
                    Log.d(TAG, "previousLocation.getLatitude() " + previousLocation.getLatitude() + " previousLocation.getLongitude()" + previousLocation.getLongitude() + "accuracy " + previousLocation.getAccuracy());

                    // Both early returns leave the saved location unchanged, so the next fix is
                    // compared with the last accepted one.
                    if (!DistanceHelper.isBetterLocation(location, previousLocation)) {
                        return;
                    }
                    // Example: an accuracy of 25.0 is rejected and 24.9 is accepted. This limit is
                    // stricter than the 35 m used in GPSTracker.
                    if (location.getAccuracy() >= MAX_LOCATION_ACCURACY ) {
                        return;
                    }
                    distance = previousLocation.distanceTo(location);
                    Log.d(TAG, "distance " + distance);
                    sessionManager.incrementDistance(distance);
                    DistanceHelper.writeDebugInfoToFile(sessionManager.getDistance(), location.getAccuracy(), location.getProvider());

                    Log.d(TAG, "total distance traveled: " + sessionManager.getDistance());
                    sessionManager.saveCurrentLocation(location);
                } else {
                    // The first fix only seeds the saved location, without adding distance.
                    sessionManager.saveCurrentLocation(location);
                }

            }

        }
    }
}
