/*
 * Lets the user pick a year and month and passes it to a sibling list container as the
 * "exchange_month" request parameter. setDependency must have found an AbstractListContainer
 * before onCreateView runs, because initMonthPicker writes to listContainer straight away. The
 * first month comes from the bundle's "exchange_month" string, or the current month as "yyyy-MM"
 * when that is empty. Tapping the root view opens a year-month wheel, and confirming a month
 * updates the label, replaces the parameter and reloads the list.
 */
package com.baidu.xchain.container;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.container.component.BaseContainerComponent;
import com.baidu.android.cf.container.base.Container;
import com.baidu.android.cf.container.container.AbstractListContainer;
import com.baidu.xchain.R;
import com.baidu.xchain.utils.LogUtils;
import com.contrarywind.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExchangeMonthContainer extends BaseContainerComponent {

    /**
     * Built once in initMonthPicker; the root view's click listener and the picker's own buttons
     * all act on this instance.
     */
    private com.bigkoo.pickerview.view.TimePickerView pickerView;
    private SimpleDateFormat dateFormat;
    /**
     * Set by setDependency; it receives the month parameter and is reloaded after each pick.
     */
    private AbstractListContainer listContainer;

    private TextView monthText;

    @Override
    public View onCreateView(View rootView, Bundle savedInstanceState) {
        dateFormat = new SimpleDateFormat("yyyy-MM");
        monthText = (TextView) rootView.findViewById(R.id.text);

        // Must run after monthText is bound, because initMonthPicker ends by writing the starting
        // month into it.
        initMonthPicker(mBundle.getString("exchange_month"));

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerView.show();
            }
        });

        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.timechooser_container_layout;
    }

    @Override
    public void setDependency(List<Container> containers) {
        // Keeps only the first AbstractListContainer in list order; if there is none,
        // listContainer stays null.
        for (Container container : containers) {
            LogUtils.logObject(this,container.getClass().getName());
            if (container instanceof AbstractListContainer) {
                listContainer = (AbstractListContainer) container;
                break;
            }
        }
    }

    private void initMonthPicker(String date) {
        Calendar calendar = Calendar.getInstance();
        if (TextUtils.isEmpty(date)) {
            date = dateFormat.format(calendar.getTimeInMillis());
        }
        // A bundle value is sent as given, without parsing or reformatting.
        listContainer.addRequestParams("exchange_month", date);

        //时间选择器 ，自定义布局
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so these bounds are 1 February 2018 and 1 February
        // 2100.
        startDate.set(2018,1,1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100,1,1);
        pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(getContext(), new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Reuses the calendar captured above, which is also the one handed to setDate.
                calendar.setTime(date);
                String time = dateFormat.format(calendar.getTimeInMillis());
                monthText.setText(time);

                // 重新加载数据
                listContainer.addRequestParams("exchange_month", time);
                listContainer.reload();
            }
        }).setDate(calendar).setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_lunar, new com.bigkoo.pickerview.listener.CustomListener() {
                @Override
                public void customLayout(View v) {
                    TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                    TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickerView.dismiss();
                            // returnData hands the wheel's current year and month to the
                            // OnTimeSelectListener above, so confirming is what triggers the
                            // reload.
                            pickerView.returnData();
                        }
                    });
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel closes the wheel without calling the listener, so the label
                            // and the request parameter keep the previous month.
                            pickerView.dismiss();
                        }
                    });
                }

            })

            .setType(new boolean[]{true, true, false, false, false, false}) // 只显示年月
            .isCenterLabel(false)
            .setLabel("", "", "", "", "", "") // 单位
            .setDividerColor(Color.parseColor("#e5e5e5"))
            .setDividerType(WheelView.DividerType.FILL)
            .build();
        monthText.setText(date);
    }

}
