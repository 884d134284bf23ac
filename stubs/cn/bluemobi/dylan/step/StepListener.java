package cn.bluemobi.dylan.step;

/**
 * Stand-in for the step-counter library (cn.bluemobi.dylan.step.StepListener): told today's step
 * count whenever it changes.
 */
public interface StepListener {
    void onStepChanged(int steps);
}
