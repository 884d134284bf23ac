package cn.bluemobi.dylan.step;

import android.content.Context;

/**
 * Stand-in for the step-counter library (cn.bluemobi.dylan.step.StepManager): switches step
 * counting (the {@link StepCounter}'s sensor listening) on and off.
 */
public class StepManager {
    private static StepManager sInstance;

    private final Context mContext;

    public static synchronized StepManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StepManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private StepManager(Context context) {
        mContext = context;
    }

    public boolean isServiceRunning() {
        return StepCounter.getInstance(mContext).isRunning();
    }

    public void startStepService(Context context) {
        StepCounter.getInstance(mContext).start(context);
    }

    public void stopStepService() {
        StepCounter.getInstance(mContext).stop();
    }
}
