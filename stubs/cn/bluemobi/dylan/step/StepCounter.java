package cn.bluemobi.dylan.step;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import cn.bluemobi.dylan.step.utils.StepDbHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the step-counter library (cn.bluemobi.dylan.step.StepCounter): reads the device's
 * step-counter sensor ({@link Sensor#TYPE_STEP_COUNTER}, steps since boot) and adds the steps
 * taken since its previous reading to today's count in {@link StepDbHelper}. Today's count starts
 * from the day's first reading, and again from the first reading after a {@link #stop}; a reading
 * below the previous one means the device restarted, so it counts in full. Listeners are told each
 * new count on the main thread.
 */
public class StepCounter implements SensorEventListener {
    private static final String PREFS = "step_counter";
    private static final String KEY_LAST_VALUE = "last_value";
    private static final String KEY_LAST_DAY = "last_day";

    private static StepCounter sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<StepListener> mListeners = new CopyOnWriteArrayList<StepListener>();
    private boolean mRunning;

    public static synchronized StepCounter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StepCounter(context.getApplicationContext());
        }
        return sInstance;
    }

    private StepCounter(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Starts listening to the step-counter sensor; does nothing on a device without one.
     */
    public void start(Context context) {
        if (mRunning) {
            return;
        }
        SensorManager manager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            return;
        }
        mRunning = manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        if (!mRunning) {
            return;
        }
        SensorManager manager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        manager.unregisterListener(this);
        mRunning = false;
        // Nothing is counted while stopped: the first reading after a restart is the new start.
        mPrefs.edit().remove(KEY_LAST_VALUE).apply();
    }

    boolean isRunning() {
        return mRunning;
    }

    public void addListener(StepListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(StepListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Hands today's count to {@code callback} on the main thread.
     */
    public void queryStepCount(final StepCallback callback) {
        final int steps = StepDbHelper.getInstance(mContext).getSteps(StepDbHelper.daysAgo(0));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(steps);
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float value = event.values[0];
        int today = StepDbHelper.daysAgo(0);
        float last = mPrefs.getFloat(KEY_LAST_VALUE, -1);
        int delta;
        if (last < 0 || mPrefs.getInt(KEY_LAST_DAY, 0) != today) {
            delta = 0;
        } else if (value < last) {
            delta = Math.round(value);
        } else {
            delta = Math.round(value - last);
        }
        mPrefs.edit().putFloat(KEY_LAST_VALUE, value).putInt(KEY_LAST_DAY, today).apply();
        if (delta > 0) {
            notifyListeners(StepDbHelper.getInstance(mContext).addSteps(today, delta));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Tells the listeners today's count as stored (e.g. after the server's count was merged in).
     */
    void notifyToday() {
        notifyListeners(StepDbHelper.getInstance(mContext).getSteps(StepDbHelper.daysAgo(0)));
    }

    private void notifyListeners(final int steps) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (StepListener listener : mListeners) {
                    listener.onStepChanged(steps);
                }
            }
        });
    }

    /**
     * Takes the result of {@link #queryStepCount}.
     */
    public interface StepCallback {
        void onResult(int steps);
    }
}
