package com.tellera.psihologija.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.tellera.psihologija.model.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final SessionManager session = new SessionManager(context);

    @Test
    public void aStrongShakeAddsOneMovementAndASmallReadingNone() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        ServiceController<AccelerometerService> service = Robolectric.buildService(AccelerometerService.class).create();

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.8f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0.5f, 0.3f, 9.6f}).build());
        assertEquals(0, session.getMovement());

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {14, 12, 9.8f}).build());
        assertEquals(1, session.getMovement());

        service.destroy();
        assertEquals(0, sensors.getListeners().size());
    }

    @Test
    public void gpsTrackerAddsTheDistanceOfAcceptedFixes() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceController<GPSTracker> service = Robolectric.buildService(GPSTracker.class).create();

        Location start = fix(44.8125, 20.4612, 10, 0);
        simulate(locations, start);
        assertEquals(0, session.getDistance(), 0);

        Location next = fix(44.8140, 20.4612, 10, 60);
        simulate(locations, next);
        assertEquals(start.distanceTo(next), session.getDistance(), 1);

        simulate(locations, fix(44.8160, 20.4612, 35, 120));
        assertEquals(start.distanceTo(next), session.getDistance(), 1);

        service.destroy();
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withOnlyCoarsePermissionGpsTrackerAsksTheNetworkProvider() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildService(GPSTracker.class).create();

        // Android before 12 refuses the GPS provider to an app without fine permission
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals(1, shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void intervalServiceTakesFixesFromIntentsUnder25Metres() {
        IntervalPendingIntentService service = Robolectric.buildService(IntervalPendingIntentService.class).create().get();

        Location start = fix(44.8125, 20.4612, 10, 0);
        service.onHandleIntent(withFix(start));
        assertEquals(0, session.getDistance(), 0);

        Location next = fix(44.8140, 20.4612, 24, 60);
        service.onHandleIntent(withFix(next));
        assertEquals(start.distanceTo(next), session.getDistance(), 1);

        service.onHandleIntent(withFix(fix(44.8160, 20.4612, 25, 120)));
        assertEquals(start.distanceTo(next), session.getDistance(), 1);
    }

    private static void simulate(LocationManager locations, Location location) {
        shadowOf(locations).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Location fix(double latitude, double longitude, float accuracy, int seconds) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(1_700_000_000_000L + seconds * 1000L);
        location.setElapsedRealtimeNanos(seconds * 1_000_000_000L);
        return location;
    }

    private static Intent withFix(Location location) {
        return new Intent().putExtra("com.google.android.location.LOCATION", location);
    }
}
