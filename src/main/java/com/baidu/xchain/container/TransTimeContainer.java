/*
 * Lets the user pick a year and month and feeds it to a sibling list container as the "trans_time"
 * request parameter, always starting from the current month. setDependency must set listContainer
 * before onCreateView, since initDatePicker writes the parameter straight away. Tapping the root
 * view opens the year-month wheel. Confirming updates the label and the parameter and reloads the
 * list, while cancelling changes nothing.
 */
package com.baidu.xchain.container;

import android.graphics.Color;
import android.os.Bundle;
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

public class TransTimeContainer extends BaseContainerComponent {

    private com.bigkoo.pickerview.view.TimePickerView pickerView;
    private SimpleDateFormat dateFormat;
    private AbstractListContainer listContainer;

    private TextView dateText;

    @Override
    public View onCreateView(View rootView, Bundle savedInstanceState) {
        dateFormat = new SimpleDateFormat("yyyy-MM");
        dateText = (TextView) rootView.findViewById(R.id.text);

        // Runs after dateText is bound, because it sets the label at its end.
        initDatePicker();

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
        // Takes the first AbstractListContainer found; later ones are ignored, and with none,
        // listContainer stays null.
        for (Container container : containers) {
            LogUtils.logObject(this,container.getClass().getName());
            if (container instanceof AbstractListContainer) {
                listContainer = (AbstractListContainer) container;
                break;
            }
        }
    }

    private void initDatePicker() {
        //时间选择器 ，自定义布局
        Calendar calendar = Calendar.getInstance();

        // The list's first load carries the current month, for example "2024-3" in March 2024.
        listContainer.addRequestParams("trans_time", formatDate(calendar));

        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so the selectable range runs from 1 February 2018 to 1
        // February 2100.
        startDate.set(2018,1,1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100,1,1);
        pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(getContext(), new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The calendar captured from initDatePicker is changed here, and it is the same
                // object handed to setDate.
                calendar.setTime(date);
                // A picked March 2024 gives "2024-3" for the request and "2024-03" for the label,
                // as at start.
                String time = formatDate(calendar);
                dateText.setText(dateFormat.format(calendar.getTimeInMillis()));

                // 重新加载数据
                listContainer.addRequestParams("trans_time", time);
                // reload runs after the parameter is replaced, so the new request carries the
                // picked month.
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
                            // returnData passes the wheel's year and month to the
                            // OnTimeSelectListener, so confirming is what updates the list.
                            pickerView.returnData();
                        }
                    });
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only closes the wheel; the listener is not called.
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
        // The label uses dateFormat and pads the month ("2024-03"), unlike the "2024-3" sent in the
        // request.
        dateText.setText(dateFormat.format(calendar.getTimeInMillis()));
    }

    /**
     * Calendar.MONTH counts from zero, hence the +1, and the month is not padded. January 2024
     * gives MONTH 0 and "2024-1"; December gives 11 + 1 and "2024-12".
     */
    private String formatDate(Calendar time) {
        int year = time.get(Calendar.YEAR);
        int month = time.get(Calendar.MONTH) + 1;
        return year + "-" + month;
    }

}
