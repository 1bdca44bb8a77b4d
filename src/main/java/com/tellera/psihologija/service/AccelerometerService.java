/*
 * Background service that counts device shakes in the session. On creation it registers itself
 * with AccelerometerManager, but only if the device supports the sensor. Each shake callback then
 * increments the session's movement counter. On destruction it unregisters if listening is still
 * active. It is started, never bound, so onBind returns null.
 */
package com.tellera.psihologija.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.tellera.psihologija.interfaces.AccelerometerListener;
import com.tellera.psihologija.model.SessionManager;
import com.tellera.psihologija.util.AccelerometerManager;

public class AccelerometerService extends Service implements AccelerometerListener {
    public static String TAG = "AccelerometerService";
    private SessionManager sessionManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "accelerometer on start command");
        // START_STICKY asks the system to recreate the service after killing it, and onCreate then
        // registers the listener again.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before listening starts, because onShake uses it on every shake.
        sessionManager = new SessionManager(this);
        // Check if device support this senzor
        boolean isSupported = AccelerometerManager.isSupported(getApplicationContext());
        if (isSupported) {
            AccelerometerManager.startListening(this);
            Log.d(TAG, "accelerometer start listening");
        }
    }

    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }

    @Override
    public void onShake(float force) {
        sessionManager.incrementMovement();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Service  destroy");
        // On a device without the sensor, listening was never started in onCreate, so this check
        // skips stopListening.
        if (AccelerometerManager.isListening()) {
            AccelerometerManager.stopListening();
            Log.d(TAG, "accelerometer stop listening");
        }
    }
}
