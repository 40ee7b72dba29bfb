/*
 * Keeps one accelerometer listener per ad key in a concurrent map, all registered with one shared
 * SensorManager. Registering a key first drops any listener already under it, and unregistering
 * removes the key's listener and detaches it. Each listener runs its callback when the total
 * acceleration, measured in units of gravity, passes the threshold, then waits out the gap.
 */
package com.torvalia.ptgapi.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Shake-to-click: an accelerometer listener per ad key. */
public class ShakeHelper {
    /** Acceleration, in g, that counts as a shake; shakes closer than SHAKE_GAP_MS count once. */
    private static final double SHAKE_G = 1.8;
    private static final long SHAKE_GAP_MS = 1000;
    private static final Map<String, SensorEventListener> LISTENERS = new ConcurrentHashMap<>();
    private static SensorManager sensorManager;

    public static void registerSensor(Context context, String advertKey, final Runnable onShake) {
        // The application context is used, so the stored manager does not hold on to an activity.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered, and an existing listener under the key
        // stays in place.
        if (sensor == null) {
            return;
        }
        unregisterSensor(advertKey);
        SensorEventListener listener = new SensorEventListener() {
            private long last;

            @Override
            public void onSensorChanged(SensorEvent event) {
                // A device at rest reads about 1 g; for example x=0, y=0, z=19.6 gives 19.6/9.81 ≈
                // 2.0 g, which is above 1.8 and counts as a shake.
                float x = event.values[0], y = event.values[1], z = event.values[2];
                // last starts at 0, so the first shake passes the gap check once uptime is past
                // one second.
                long now = SystemClock.uptimeMillis();
                if (Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH > SHAKE_G && now - last > SHAKE_GAP_MS) {
                    last = now;
                    onShake.run();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        LISTENERS.put(advertKey, listener);
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public static void unregisterSensor(String advertKey) {
        SensorEventListener listener = LISTENERS.remove(advertKey);
        if (listener != null && sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }
}
