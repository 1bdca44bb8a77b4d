package com.tellera.psihologija.util;

import android.location.Location;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Judges location fixes, and keeps a debug log of the distance tracking.
 */
public class DistanceHelper {

    /** A fix this much newer than the last accepted one replaces it whatever its accuracy. */
    private static final long SIGNIFICANT_TIME = 2 * 60 * 1000;
    /** A newer fix may be up to this many metres less accurate than the last accepted one. */
    private static final float SIGNIFICANT_ACCURACY_LOSS = 200;
    private static final String DEBUG_FILE = "psihologija_debug.txt";

    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }

        long timeDelta = location.getTime() - currentBestLocation.getTime();
        if (timeDelta > SIGNIFICANT_TIME) {
            return true;
        } else if (timeDelta < -SIGNIFICANT_TIME) {
            return false;
        }

        float accuracyDelta = location.getAccuracy() - currentBestLocation.getAccuracy();
        return accuracyDelta < 0
                || (timeDelta > 0 && accuracyDelta <= SIGNIFICANT_ACCURACY_LOSS);
    }

    public static void writeDebugInfoToFile(float distance, float accuracy, String provider) {
        writeDebugInfoToFile("distance: " + distance + " accuracy: " + accuracy
                + " provider: " + provider);
    }

    public static void writeDebugInfoToFile(String text) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(
                new File(Environment.getExternalStorageDirectory(), DEBUG_FILE), true)) {
            writer.write(time + " " + text + "\n");
        } catch (Exception e) {
            // the debug log is best effort
        }
    }
}
