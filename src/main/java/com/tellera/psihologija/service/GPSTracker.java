/*
 * Started service that adds travelled distance to the session from location fixes. getLocation
 * chooses a provider from the granted permissions and registers this service for updates. It also
 * passes the last known fix through handleLocationChange, the same path live updates take.
 * handleLocationChange keeps the last accepted fix in SessionManager. A new fix adds its distance
 * from that fix only if DistanceHelper rates it better and its accuracy is below 35 m; it then
 * becomes the saved fix. onDestroy removes the listener.
 */
package com.tellera.psihologija.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.tellera.psihologija.model.SessionManager;
import com.tellera.psihologija.util.DistanceHelper;

/**
 * Adds the distance between accepted location fixes to the session's running total.
 */
public class GPSTracker extends Service implements LocationListener {

    private final static long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    public static final long MIN_TIME_BW_UPDATES = 60000; // 1 minuta
    protected LocationManager locationManager;
    private SessionManager sessionManager;

    // flag for GPS status
    boolean isGPSEnabled = false;
    // flag for network status
    boolean isNetworkEnabled = false;
    // flag for location availability
    boolean canGetLocation = false;

    public GPSTracker() {
    }

    public GPSTracker(Context context) {
        getLocation();
    }

    @Override
    public void onCreate() {
        Log.d("GPSTracker", "onCreate");
        DistanceHelper.writeDebugInfoToFile("GPSTracker onCreate");
        sessionManager = new SessionManager(this);
        // sessionManager is assigned first because getLocation can pass the last known fix
        // straight to handleLocationChange, which reads the saved location from it.
        getLocation();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("GPS Tracker", "onStartCommand - START_STICKY");
        // Each start command requests updates again; requesting with the same listener replaces
        // the earlier request rather than adding a second one.
        getLocation();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopUsingGPS();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void getLocation() {

        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean hasFinePermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            // When the GPS provider is off, nothing is registered and no fix is processed, even if
            // only coarse permission is granted.
            if (!isGPSEnabled) {
                Log.d("GPS DISABLED", "Pokreni gps!");
                DistanceHelper.writeDebugInfoToFile("GPS is DISABLED ERROR");

            } else if (isGPSEnabled
                    && (hasFinePermission
                    || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                // The GPS provider needs fine permission; with just coarse permission the network
                // provider is used.
                String provider = hasFinePermission ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
                // Updates are requested at least 60000 ms apart and only after a move of 10 m,
                // with this service as the listener.
                locationManager.requestLocationUpdates(
                        provider,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Log.d("GPS Enabled", "Pokrenut location manager request updates");
                // The last known fix can be null, which handleLocationChange ignores; otherwise it
                // faces the same acceptance test as a live fix.
                Location location = locationManager
                        .getLastKnownLocation(provider);
                DistanceHelper.writeDebugInfoToFile("(getLocation)");
                handleLocationChange(location);
                Log.d("GPSTracker", "getLocation");

            }
        } catch (Exception e) {
            // Any failure, including a refused permission during the request, is only printed, and
            // the service keeps running without updates.
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("onLocationChanged", "GPSTracker onLocationChanged");
        DistanceHelper.writeDebugInfoToFile("onLocationChanged");
        handleLocationChange(location);
    }

    /**
     * Example: a fix is saved and a new fix lies 120 m away with accuracy 12 and DistanceHelper
     * rates it better; 120 is added to the total and the new fix is saved. If the same fix had
     * accuracy 40, nothing is added and the older fix stays saved.
     */
    private void handleLocationChange(Location location) {
        if (location != null) {

            String locationInfo = location.getLatitude() + "," + location.getLongitude() + " accuracy: " + location.getAccuracy() + " provider:" + location.getProvider();
            Location previousLocation = sessionManager.getPreviousLocation();


            if (previousLocation != null) {
                // A rejected fix does not replace the saved location, so distance is always
                // measured between two accepted fixes.
                if (!DistanceHelper.isBetterLocation(location, previousLocation) || location.getAccuracy() >= 35) {

                } else {
                    float distance = previousLocation.distanceTo(location);
                    sessionManager.incrementDistance(distance);
                    locationInfo += " distance: " + sessionManager.getDistance();
                    DistanceHelper.writeDebugInfoToFile(locationInfo);
                    sessionManager.saveCurrentLocation(location);
                }

            } else {
                // The first fix only seeds the saved location; no distance is added for it.
                sessionManager.saveCurrentLocation(location);
                DistanceHelper.writeDebugInfoToFile("previousDistance je null");
                DistanceHelper.writeDebugInfoToFile(locationInfo);
            }

            Log.d("GPSTracker", locationInfo);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Stop using GPS listener
     * Calling this function will stop using GPS in your app
     */
    public void stopUsingGPS() {
        // locationManager stays null if getLocation never ran, and then there are no updates to
        // remove.
        if (locationManager != null) {
            locationManager.removeUpdates(GPSTracker.this);
        }
    }

}
