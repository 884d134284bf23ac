package com.beiing.leafchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.beiing.leafchart.support.OnPointSelectListener;
import com.beiing.leafchart.support.PointValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LeafChart (com.beiing.leafchart.SlideSelectLineChart): a line chart drawing its
 * points over a y axis with value ticks and an x axis with each point's label. Touching or
 * sliding over the chart selects the nearest point, which is drawn larger with its label in a
 * bubble, and reports it. With no points only the axes are drawn.
 */
public class SlideSelectLineChart extends View {
    private static final int LINE_COLOR = 0xFF009BFF;
    private static final int AXIS_COLOR = 0xFFCCCCCC;
    private static final int TEXT_COLOR = 0xFF999999;
    private static final int Y_TICKS = 4;

    private final List<PointValue> mPoints = new ArrayList<PointValue>();
    private int mSelected = -1;
    private OnPointSelectListener mListener;

    private final float mDensity;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mBubble = new RectF();

    public SlideSelectLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * mDensity);
        mAxisPaint.setColor(AXIS_COLOR);
        mAxisPaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextSize(10 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(LINE_COLOR);
        mBubbleTextPaint.setColor(0xFFFFFFFF);
        mBubbleTextPaint.setTextSize(11 * mDensity);
        mBubbleTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Replaces the points; the last one starts selected.
     */
    public void setPointValues(List<PointValue> points) {
        mPoints.clear();
        if (points != null) {
            mPoints.addAll(points);
        }
        mSelected = mPoints.size() - 1;
        invalidate();
    }

    public void setOnPointSelectListener(OnPointSelectListener listener) {
        mListener = listener;
    }

    /**
     * Draws the chart with its current points.
     */
    public void show() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (300 * mDensity), widthMeasureSpec);
        int height = resolveSize((int) (180 * mDensity), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float left() {
        return getPaddingLeft() + 32 * mDensity;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 12 * mDensity;
    }

    private float top() {
        return getPaddingTop() + 30 * mDensity;
    }

    private float bottom() {
        return getHeight() - getPaddingBottom() - 22 * mDensity;
    }

    /**
     * The top of the y axis: the largest value rounded up to a whole multiple of the tick count,
     * so each tick is a whole number.
     */
    private float axisMax() {
        float max = 0;
        for (PointValue point : mPoints) {
            max = Math.max(max, point.getY());
        }
        return Math.max(1, (float) Math.ceil(max / Y_TICKS)) * Y_TICKS;
    }

    private float xOf(int index) {
        float step = (right() - left()) / mPoints.size();
        return left() + step * (index + 0.5f);
    }

    private float yOf(float value) {
        return bottom() - (bottom() - top()) * value / axisMax();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = left();
        float right = right();
        float bottom = bottom();
        float max = axisMax();

        // y axis with its ticks and value labels, x axis along the bottom
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= Y_TICKS; i++) {
            float value = max * i / Y_TICKS;
            float y = yOf(value);
            canvas.drawLine(left, y, left + 3 * mDensity, y, mAxisPaint);
            canvas.drawText(String.valueOf(Math.round(value)), left - 4 * mDensity,
                    y + mTextPaint.getTextSize() / 3, mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawLine(left, top(), left, bottom, mAxisPaint);
        canvas.drawLine(left, bottom, right, bottom, mAxisPaint);

        if (mPoints.isEmpty()) {
            return;
        }
        mPath.reset();
        for (int i = 0; i < mPoints.size(); i++) {
            PointValue point = mPoints.get(i);
            float x = xOf(i);
            float y = yOf(point.getY());
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
            String xLabel = point.getXLabel() == null ? "" : point.getXLabel();
            canvas.drawText(xLabel, x, bottom + 16 * mDensity, mTextPaint);
        }
        canvas.drawPath(mPath, mLinePaint);
        for (int i = 0; i < mPoints.size(); i++) {
            canvas.drawCircle(xOf(i), yOf(mPoints.get(i).getY()), (i == mSelected ? 5 : 3) * mDensity, mPointPaint);
        }

        if (mSelected >= 0 && mSelected < mPoints.size()) {
            PointValue point = mPoints.get(mSelected);
            String label = point.getLabel() == null ? "" : point.getLabel();
            float x = xOf(mSelected);
            float y = yOf(point.getY());
            float halfWidth = mBubbleTextPaint.measureText(label) / 2 + 6 * mDensity;
            float centerX = Math.max(halfWidth, Math.min(x, getWidth() - halfWidth));
            mBubble.set(centerX - halfWidth, y - 28 * mDensity, centerX + halfWidth, y - 9 * mDensity);
            canvas.drawRoundRect(mBubble, 4 * mDensity, 4 * mDensity, mPointPaint);
            canvas.drawText(label, centerX, mBubble.bottom - 5 * mDensity, mBubbleTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPoints.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < mPoints.size(); i++) {
                if (Math.abs(xOf(i) - event.getX()) < Math.abs(xOf(nearest) - event.getX())) {
                    nearest = i;
                }
            }
            select(nearest, action == MotionEvent.ACTION_DOWN);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Selects point {@code index} and reports it when it changed or {@code always}.
     */
    private void select(int index, boolean always) {
        if (index == mSelected && !always) {
            return;
        }
        mSelected = index;
        invalidate();
        if (mListener != null) {
            PointValue point = mPoints.get(index);
            mListener.onPointSelected(index, point.getXLabel(), point.getLabel());
        }
    }
}
