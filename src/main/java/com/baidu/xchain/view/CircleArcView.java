package com.baidu.xchain.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The step ring: a grey track with an arc from the top, clockwise, for the share of the goal
 * reached; the arc is dashed once the reward is taken.
 */
public class CircleArcView extends View {

    private static final long ANIMATION_DURATION = 800;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final float mStrokeWidth;
    /** Share of the goal drawn, 0 to 1. */
    private float mFraction;
    private ValueAnimator mAnimator;

    public CircleArcView(Context context) {
        this(context, null);
    }

    public CircleArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8dp in pixels, used for the track, the arc and the dash length.
        mStrokeWidth = 8 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(mStrokeWidth);
        mTrackPaint.setColor(0xFFE3E7EE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mStrokeWidth);
        mArcPaint.setColor(0xFF2F7BF5);
    }

    /**
     * Animates the arc from where it is to progress out of max (a full ring at or past max).
     */
    public void animateProgress(int max, int progress) {
        // A max of 0 or less gives a full ring; otherwise the fraction is clamped to 0–1: 3000 of
        // 10000 gives 0.3, 12000 gives 1.
        float target = max <= 0 ? 1f : Math.max(0f, Math.min(1f, progress / (float) max));
        // Cancel the running animation so two animators do not both write mFraction.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the fraction now drawn, so a new target continues from where the arc is.
        mAnimator = ValueAnimator.ofFloat(mFraction, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Draws the arc dashed (reward taken) or solid.
     */
    public void setDashed(boolean dashed) {
        // Dashes and gaps are each one stroke width long.
        mArcPaint.setPathEffect(dashed ? new DashPathEffect(new float[]{mStrokeWidth, mStrokeWidth}, 0) : null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is inset by half a stroke so the stroke is not cut off at the view's edge.
        float half = mStrokeWidth / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The square is centred in the padded area when the view is not square.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mArcRect.set(left + half, top + half, left + size - half, top + size - half);
        // The full track is drawn first so the arc paints over it.
        canvas.drawArc(mArcRect, 0, 360, false, mTrackPaint);
        // -90 degrees is the top; a positive sweep runs clockwise.
        canvas.drawArc(mArcRect, -90, 360 * mFraction, false, mArcPaint);
    }
}
