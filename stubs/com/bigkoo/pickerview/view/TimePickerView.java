package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): a dialog at the
 * bottom of the screen holding the custom layout, whose year and month wheels (ids {@code year},
 * {@code month}; the app picks no other part of the time) it fills for the picked types within the
 * range, starting at the given date; the months follow the year (those of the range's first year
 * start at its first month, those of its last year end at its last). {@link #returnData()} hands
 * the wheels' month, at its first day, to the listener.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH};
    private static final String[] WHEEL_IDS = {"year", "month"};

    private final OnTimeSelectListener mListener;
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    private final View mContentView;
    private final Dialog mDialog;
    private final WheelView[] mWheels = new WheelView[FIELDS.length];
    /**
     * The picked year and month (zero-based, as Calendar has it).
     */
    private final int[] mValues = new int[FIELDS.length];
    /**
     * The value of each field's first wheel row.
     */
    private final int[] mMins = new int[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar startDate,
                          Calendar endDate, int layoutRes, CustomListener customListener, boolean[] type,
                          boolean centerLabel, String[] labels, int dividerColor) {
        mListener = listener;
        mStartDate = startDate;
        mEndDate = endDate;

        mContentView = LayoutInflater.from(context).inflate(layoutRes, null);
        for (int i = 0; i < FIELDS.length; i++) {
            mValues[i] = date.get(FIELDS[i]);
            int id = context.getResources().getIdentifier(WHEEL_IDS[i], "id", context.getPackageName());
            View wheel = mContentView.findViewById(id);
            // Only the first two flags are read in this stub. The library's picker also shows or
            // hides the day, hour, minute and second wheels by the rest.
            if (!type[i]) {
                wheel.setVisibility(View.GONE);
                continue;
            }
            final int field = i;
            mWheels[i] = (WheelView) wheel;
            mWheels[i].setLabel(labels[i]);
            mWheels[i].isCenterLabel(centerLabel);
            mWheels[i].setDividerColor(dividerColor);
            mWheels[i].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    mValues[field] = mMins[field] + index;
                    fillWheels(field + 1);
                }
            });
        }
        fillWheels(0);
        // This stub needs a custom layout and listener. The library's picker falls back to its own
        // layout, with confirm and cancel buttons, when none is set.
        customListener.customLayout(mContentView);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mContentView);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Hands the wheels' month, at its first day, to the listener.
     */
    public void returnData() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(mValues[0], mValues[1], 1);
        mListener.onTimeSelect(picked.getTime(), mContentView);
    }

    /**
     * Recomputes the fields from {@code from} on: the years run over the range; the months from
     * January to December, narrowed to the range in its first and last year. The picked value is
     * kept within them.
     */
    private void fillWheels(int from) {
        for (int i = from; i < FIELDS.length; i++) {
            int min = i == 0 ? mStartDate.get(Calendar.YEAR) : 0;
            int max = i == 0 ? mEndDate.get(Calendar.YEAR) : 11;
            if (i == 1 && mValues[0] == mStartDate.get(Calendar.YEAR)) {
                min = mStartDate.get(Calendar.MONTH);
            }
            if (i == 1 && mValues[0] == mEndDate.get(Calendar.YEAR)) {
                max = mEndDate.get(Calendar.MONTH);
            }
            mValues[i] = Math.max(min, Math.min(mValues[i], max));
            mMins[i] = min;
            if (mWheels[i] != null) {
                List<String> items = new ArrayList<String>();
                for (int value = min; value <= max; value++) {
                    // Months are shown from 1, with two digits.
                    items.add(i == 0 ? String.valueOf(value) : String.format(Locale.US, "%02d", value + 1));
                }
                mWheels[i].setItems(items);
                mWheels[i].setCurrentItem(mValues[i] - min);
            }
        }
    }
}
