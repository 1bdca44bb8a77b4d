/*
 * Turns raw accelerometer readings into callbacks through one static listener, so there is a
 * single listening session per process. isSupported must run first, because it stores the
 * SensorManager that startListening and stopListening use. startListening then registers a shared
 * SensorEventListener. That listener compares each reading with the one before to detect shakes,
 * and forwards every reading.
 */
package com.tellera.psihologija.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tellera.psihologija.interfaces.AccelerometerListener;

/**
 * Listens to the accelerometer and reports each reading, and a shake when the summed
 * acceleration changes by more than SHAKE_THRESHOLD between two readings.
 */
public class AccelerometerManager {

    /** Change of x + y + z, in m/s², that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 15.0f;
    /** Shakes closer together than this, in ms, count once. */
    private static final long SHAKE_INTERVAL = 500;

    private static SensorManager sensorManager;
    private static AccelerometerListener listener;
    /**
     * True only while registerListener has succeeded; stopListening clears it.
     */
    private static boolean running = false;

    private static float lastX, lastY, lastZ;
    /**
     * Cleared on each start, so the first reading is not compared with values left over from an
     * earlier session.
     */
    private static boolean hasLastReading;
    private static long lastShake;

    public static boolean isListening() {
        return running;
    }

    public static void stopListening() {
        running = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    public static boolean isSupported(Context ctx) {
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null
                && !sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
    }

    /** Listens with the sensor manager that isSupported found. */
    public static void startListening(AccelerometerListener accelerometerListener) {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = accelerometerListener;
        hasLastReading = false;
        running = sensorManager.registerListener(sensorEventListener, sensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    private static final SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            if (hasLastReading) {
                // Compares the summed axes. With last (0, 0, 9.8) and now (12, 5, 9.8), the force
                // is |26.8 - 9.8| = 17, which is over 15 and counts as a shake. Equal and opposite
                // changes on two axes cancel to 0.
                float force = Math.abs(x + y + z - lastX - lastY - lastZ);
                long now = System.currentTimeMillis();
                // lastShake starts at 0, so the first strong reading always counts; later ones
                // need more than 500 ms since the last reported shake.
                if (force > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL) {
                    lastShake = now;
                    listener.onShake(force);
                }
            }
            lastX = x;
            lastY = y;
            lastZ = z;
            hasLastReading = true;

            // Every reading is forwarded, after any shake callback for the same event.
            listener.onAccelerationChanged(x, y, z);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}
