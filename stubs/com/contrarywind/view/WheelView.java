package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Android-PickerView wheel (com.contrarywind.view.WheelView): a view listing
 * values with the current one in the middle between two divider lines. Dragging or flinging
 * scrolls the list and settles on a value; a tap on a row above or below the middle moves to it.
 */
public class WheelView extends View {

    /**
     * How far the divider lines reach: FILL spans the whole width.
     */
    public enum DividerType {
        /**
         * Unlike the library's WheelView, whose divider type also offers WRAP for lines that reach
         * only around the text, this stub has FILL alone.
         */
        FILL
    }

    /**
     * Told when the user settles the wheel on a value.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final List<String> mItems = new ArrayList<String>();
    private int mCurrentItem;
    private String mLabel;
    private boolean mCenterLabel;
    private int mDividerColor;
    private OnItemSelectedListener mListener;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private final int mTouchSlop;

    private VelocityTracker mVelocityTracker;
    private float mDownY;
    private int mDownItem;
    private float mLastY;
    private float mOffset;
    private boolean mDragging;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(textSize);
        mCenterPaint.setColor(0xFF2A2A2A);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextSize(textSize * 0.9f);
        mOuterPaint.setColor(0xFFA8A8A8);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        mItemHeight = textSize * 2.2f;
        mTouchSlop = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        setCurrentItem(mCurrentItem);
    }

    public void setCurrentItem(int index) {
        mCurrentItem = Math.max(0, Math.min(index, mItems.size() - 1));
        mOffset = 0;
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    /**
     * True draws the label once, beside the middle row; false after every value.
     */
    public void isCenterLabel(boolean centerLabel) {
        mCenterLabel = centerLabel;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        int width = resolveSize((int) (mItemHeight * 2), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int around = VISIBLE_ITEMS / 2 + 1;
        for (int i = -around; i <= around; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= mItems.size()) {
                continue;
            }
            float rowCenter = centerY + i * mItemHeight + mOffset;
            boolean middle = Math.abs(rowCenter - centerY) < mItemHeight / 2;
            Paint paint = middle ? mCenterPaint : mOuterPaint;
            String text = mCenterLabel ? mItems.get(index) : mItems.get(index) + mLabel;
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX, baseline, paint);
        }
        if (mCenterLabel && mLabel.length() > 0 && mCurrentItem < mItems.size()) {
            float textWidth = mCenterPaint.measureText(mItems.get(mCurrentItem));
            Paint.Align align = mCenterPaint.getTextAlign();
            mCenterPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mLabel, centerX + textWidth / 2 + mItemHeight / 8,
                    centerY - (mCenterPaint.descent() + mCenterPaint.ascent()) / 2, mCenterPaint);
            mCenterPaint.setTextAlign(align);
        }
        // FILL, the only divider type, spans the whole width.
        mDividerPaint.setColor(mDividerColor);
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mDividerPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mDividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownY = event.getY();
                mLastY = mDownY;
                mDownItem = mCurrentItem;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mOffset += event.getY() - mLastY;
                    // Rows are moved into the current index as they pass the middle.
                    int rows = Math.round(mOffset / mItemHeight);
                    int target = Math.max(0, Math.min(mCurrentItem - rows, mItems.size() - 1));
                    mOffset -= (mCurrentItem - target) * mItemHeight;
                    mCurrentItem = target;
                    invalidate();
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int target;
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float fling = mVelocityTracker.getYVelocity() * 0.2f;
                    target = mCurrentItem - Math.round((mOffset + fling) / mItemHeight);
                } else {
                    target = mCurrentItem + Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                }
                settle(target);
                releaseTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(mCurrentItem);
                releaseTracker();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle(int target) {
        setCurrentItem(target);
        mDragging = false;
        if (mListener != null && mCurrentItem != mDownItem) {
            mListener.onItemSelected(mCurrentItem);
        }
    }

    private void releaseTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
