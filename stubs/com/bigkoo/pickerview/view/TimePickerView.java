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
 * bottom of the screen holding the custom layout, whose wheels (ids {@code year}, {@code month},
 * {@code day}, {@code hour}, {@code min}, {@code second}) it fills for the picked types within the
 * range, starting at the given date; each wheel's values follow the wheels before it (e.g. the
 * months of the range's first year start at its first month). {@link #returnData()} hands the
 * wheels' time to the listener.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};

    private final OnTimeSelectListener mListener;
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    private final View mContentView;
    private final Dialog mDialog;
    private final WheelView[] mWheels = new WheelView[FIELDS.length];
    /**
     * The picked value of each field (month zero-based, as Calendar has it).
     */
    private final int[] mValues = new int[FIELDS.length];
    /**
     * The value of each field's first wheel row.
     */
    private final int[] mMins = new int[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar startDate,
                          Calendar endDate, int layoutRes, CustomListener customListener, boolean[] type,
                          boolean centerLabel, String[] labels, int dividerColor,
                          WheelView.DividerType dividerType) {
        mListener = listener;
        mStartDate = startDate != null ? startDate : dateOf(1900, 0, 1, 0, 0, 0);
        mEndDate = endDate != null ? endDate : dateOf(2100, 11, 31, 23, 59, 59);

        mContentView = LayoutInflater.from(context).inflate(layoutRes, null);
        for (int i = 0; i < FIELDS.length; i++) {
            mValues[i] = date.get(FIELDS[i]);
            int id = context.getResources().getIdentifier(WHEEL_IDS[i], "id", context.getPackageName());
            View wheel = id == 0 ? null : mContentView.findViewById(id);
            if (!(wheel instanceof WheelView)) {
                continue;
            }
            if (!type[i]) {
                wheel.setVisibility(View.GONE);
                continue;
            }
            final int field = i;
            mWheels[i] = (WheelView) wheel;
            mWheels[i].setLabel(labels[i]);
            mWheels[i].isCenterLabel(centerLabel);
            mWheels[i].setDividerColor(dividerColor);
            mWheels[i].setDividerType(dividerType);
            mWheels[i].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    mValues[field] = mMins[field] + index;
                    fillWheels(field + 1);
                }
            });
        }
        fillWheels(0);
        if (customListener != null) {
            customListener.customLayout(mContentView);
        }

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
     * Hands the wheels' time to the listener.
     */
    public void returnData() {
        Calendar picked = dateOf(mValues[0], mValues[1], mValues[2], mValues[3], mValues[4], mValues[5]);
        mListener.onTimeSelect(picked.getTime(), mContentView);
    }

    /**
     * Recomputes each field from {@code from} on: its values run from the field's natural first to
     * last value, narrowed to the range where the fields before it sit on the range's first or
     * last time; the picked value is kept within them.
     */
    private void fillWheels(int from) {
        for (int i = from; i < FIELDS.length; i++) {
            int min;
            int max;
            if (i == 0) {
                min = mStartDate.get(Calendar.YEAR);
                max = mEndDate.get(Calendar.YEAR);
            } else if (i == 2) {
                min = 1;
                max = dateOf(mValues[0], mValues[1], 1, 0, 0, 0).getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                min = 0;
                max = i == 1 ? 11 : i == 3 ? 23 : 59;
            }
            boolean atStart = true;
            boolean atEnd = true;
            for (int j = 0; j < i; j++) {
                atStart &= mValues[j] == mStartDate.get(FIELDS[j]);
                atEnd &= mValues[j] == mEndDate.get(FIELDS[j]);
            }
            if (atStart) {
                min = Math.max(min, mStartDate.get(FIELDS[i]));
            }
            if (atEnd) {
                max = Math.min(max, mEndDate.get(FIELDS[i]));
            }
            mValues[i] = Math.max(min, Math.min(mValues[i], max));
            mMins[i] = min;
            if (mWheels[i] != null) {
                List<String> items = new ArrayList<String>();
                for (int value = min; value <= max; value++) {
                    // Months are shown from 1; all but the year with two digits.
                    items.add(i == 0 ? String.valueOf(value)
                            : String.format(Locale.US, "%02d", i == 1 ? value + 1 : value));
                }
                mWheels[i].setItems(items);
                mWheels[i].setCurrentItem(mValues[i] - min);
            }
        }
    }

    private static Calendar dateOf(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }
}
