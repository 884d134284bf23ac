/*
 * Arranges the views an adapter supplies in a grid of at most four columns, where odd columns sit
 * half of the tallest bubble lower. onMeasure measures each child against the cell width and
 * records the tallest height in mMaxChildHeight. Both the row height and the drop in onLayout use
 * that height, so layout relies on a preceding measure. setWaterAdapter rebuilds all children and
 * wires each tap to the adapter with the child's index.
 */
package com.baidu.xchain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out the reward bubbles that an adapter gives in staggered rows of up to four, every second
 * bubble half a bubble lower, and reports a tap on a bubble to the adapter.
 */
public class WaterView extends ViewGroup {

    private static final int MAX_COLUMNS = 4;

    /**
     * Gives the bubbles and takes their taps.
     */
    public interface WaterAdapter {
        int getCount();

        View getView(int index, LayoutInflater inflater, ViewGroup parent);

        void onItemClick(int position);
    }

    /**
     * Tallest child of the last onMeasure; it is zero before any measure, giving rows of no
     * height.
     */
    private int mMaxChildHeight;

    public WaterView(Context context) {
        super(context);
    }

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the bubbles with the adapter's.
     */
    public void setWaterAdapter(final WaterAdapter adapter) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each listener captures its own copy of the index, so it reports its own position and
            // not the loop's.
            final int position = i;
            View child = adapter.getView(i, inflater, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemClick(position);
                }
            });
            addView(child);
        }
    }

    private int getColumns() {
        // The column count is the child count clamped to 1..4: three bubbles give 3 columns and
        // six give 4. No children gives 1, so the divisions in measure and layout never divide by
        // zero.
        return Math.max(1, Math.min(MAX_COLUMNS, getChildCount()));
    }

    /**
     * With a tallest bubble of 60 px, a row is 60 + 30 = 90 px.
     */
    private int getRowHeight() {
        // Room for a bubble plus the half-bubble drop of the lowered ones.
        return mMaxChildHeight + mMaxChildHeight / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / getColumns();
        // AT_MOST keeps every bubble no wider than its cell, while the unspecified height lets it
        // take its natural height.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mMaxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            mMaxChildHeight = Math.max(mMaxChildHeight, child.getMeasuredHeight());
        }
        // Ceiling division: six children in four columns give (6 + 3) / 4 = 2 rows.
        int rows = (getChildCount() + getColumns() - 1) / getColumns();
        int height = getPaddingTop() + getPaddingBottom() + rows * getRowHeight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = getColumns();
        // A float width keeps cell centres from gathering integer rounding across columns.
        float cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / (float) columns;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = i / columns;
            int column = i % columns;
            int centerX = (int) (getPaddingLeft() + cellWidth * (column + 0.5f));
            // Example: 400 px wide, no padding, four columns, tallest bubble 60 px. Index 5 is row
            // 1, column 1, centred at 150 px, with top 90 + 30 = 120; an 80 px wide bubble gets
            // left 110.
            int top = getPaddingTop() + row * getRowHeight() + (column % 2 == 1 ? mMaxChildHeight / 2 : 0);
            int left = centerX - child.getMeasuredWidth() / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
