package cn.bluemobi.dylan.step;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bluemobi.dylan.step.utils.StepDbHelper;

import java.util.List;

/**
 * Stand-in for the step-counter library (cn.bluemobi.dylan.step.StepDataProvider): reads the
 * stored counts for upload and reloads today's count after a merge.
 */
public class StepDataProvider {
    /**
     * How many days, today included, are read for upload.
     */
    private static final int DAYS = 7;

    private static StepDataProvider sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized StepDataProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StepDataProvider(context.getApplicationContext());
        }
        return sInstance;
    }

    private StepDataProvider(Context context) {
        mContext = context;
    }

    /**
     * Hands the last seven days' counts that are not uploaded yet to {@code callback} on the main
     * thread, oldest first, as comma-separated dates (yyyyMMdd) and counts, e.g. "20240130,20240131"
     * and "8500,1200"; both are empty when there is nothing to upload.
     */
    public void readSteps(final StepsCallback callback) {
        List<int[]> days = StepDbHelper.getInstance(mContext).readPending(StepDbHelper.daysAgo(DAYS - 1));
        final StringBuilder dates = new StringBuilder();
        final StringBuilder steps = new StringBuilder();
        for (int[] day : days) {
            if (dates.length() > 0) {
                dates.append(',');
                steps.append(',');
            }
            dates.append(day[0]);
            steps.append(day[1]);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSteps(dates.toString(), steps.toString());
            }
        });
    }

    /**
     * Reads today's count again from the database and tells the step listeners.
     */
    public void reload() {
        StepCounter.getInstance(mContext).notifyToday();
    }

    /**
     * Takes the result of {@link #readSteps}.
     */
    public interface StepsCallback {
        void onSteps(String date, String steps);
    }
}
