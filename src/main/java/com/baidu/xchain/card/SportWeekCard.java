/*
 * Draws a week of daily step counts as a line chart with a selectable point and a detail line for
 * the selected day. bindData keeps the week's list in weekSteps and, when it has entries, asks
 * StepCounter for the local count before building the chart. Later IntParam events on the EventBus
 * rebuild the chart with the new count. updateChart raises the last entry to the larger of its
 * stored and local counts, changing the list itself.
 */
package com.baidu.xchain.card;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.card.SportWeekCardInfo.Steps;
import com.baidu.xchain.params.IntParam;
import com.baidu.xchain.utils.AgreeChainHelper;
import com.beiing.leafchart.SlideSelectLineChart;
import com.beiing.leafchart.support.ChartDataBinder;
import com.beiing.leafchart.support.OnPointSelectListener;
import com.beiing.leafchart.support.PointValue;

import java.util.ArrayList;
import java.util.List;

import cn.bluemobi.dylan.step.StepCounter;

import org.greenrobot.eventbus.ThreadMode;

public class SportWeekCard extends CardBase {

  private SlideSelectLineChart stepChart;
  private TextView avgView;
  private TextView updateInfoView;
  private TextView stepsView;
  /**
   * Read by updateStepsInfo to choose between plain detail text and detail text ending in a
   * tappable authorize link.
   */
  private boolean agreeStatus;

  @Override
  protected void initViews(final View root) {
    stepChart = (SlideSelectLineChart) root.findViewById(R.id.step_chars);
    avgView = (TextView) root.findViewById(R.id.step_notice);
    updateInfoView = (TextView) root.findViewById(R.id.step_update_info);
    stepsView = (TextView) root.findViewById(R.id.steps);
  }

  @Override
  protected void bindData(CommonItemInfo item, int position) {
    final SportWeekCardInfo data = (SportWeekCardInfo) item.getItemData();
    agreeStatus = data.isAgreeStatus();
    avgView.setText(data.getAvg());
    final List<Steps> steps = data.getWeekSteps();
    // With no data the chart is shown empty and weekSteps holds none, so live step events are
    // ignored.
    weekSteps = steps;
    if (steps == null || steps.isEmpty()) {
      stepChart.show();
    } else {
      StepCounter.getInstance(getContext()).queryStepCount(new StepCounter.StepCallback() {
        @Override
        public void onResult(int step) {
          updateChart(steps, step);
        }
      });
    }
  }

  private List<Steps> weekSteps;

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
  public void onCountStep(IntParam count) {
    if (weekSteps != null && !weekSteps.isEmpty()) {
      updateChart(weekSteps, count.getCount());
    }
  }

  public void updateChart(final List<Steps> weekSteps, int step) {
    // The list must have at least one entry here; both callers check for that before calling.
    Steps lastIte = weekSteps.get(weekSteps.size() - 1);
    // Example: a stored 3000 and a local 4200 make the last point 4200; a local count below the
    // stored one leaves 3000, so the value never drops.
    lastIte.setNum(Math.max(lastIte.getNum(), step));
    updateStepsInfo(lastIte);
    List<PointValue> pointList = new ArrayList<PointValue>();
    for (Steps ite : weekSteps) {
      String day = "";
      if (ite.getDay() != null) {
        day = ite.getDay();
      }
      // The y value is plotted in thousands while the label keeps the full count: 4200 steps plot
      // at 4.2 with label "4200".
      PointValue point = new PointValue(day, ite.getNum() / 1000f, String.valueOf(ite.getNum()));
      pointList.add(point);
    }
    ChartDataBinder chartBuilder = new ChartDataBinder(stepChart);
    chartBuilder.bind(pointList);
    // The listener captures this call's list, so selecting a point later shows that list's entry
    // at the chosen position.
    stepChart.setOnPointSelectListener(new OnPointSelectListener() {
      @Override
      public void onPointSelected(int position, String dayStr, String numStr) {
        updateStepsInfo(weekSteps.get(position));
      }
    });
    stepChart.show();
  }

  private void updateStepsInfo(Steps steps) {
    stepsView.setText(getContext().getString(R.string.step_lab) + steps.getNum());
    if (agreeStatus) {
      updateInfoView.setText(steps.getDesc());
    } else {
      String authorizeLink = getContext().getString(R.string.step_shouquan);
      String fullDesc = steps.getDesc() + authorizeLink;
      SpannableString spannableString = new SpannableString(fullDesc);
      spannableString.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View view) {
          AgreeChainHelper.showAgreementDialog(getActivity(), getContainer());
        }
      }, fullDesc.length() - authorizeLink.length(), spannableString.length(),
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      // LinkMovementMethod is what lets a ClickableSpan receive taps inside a TextView.
      updateInfoView.setMovementMethod(LinkMovementMethod.getInstance());
      updateInfoView.setLinkTextColor(Color.parseColor("#009bff"));
      // A fully transparent highlight color hides the background flash when the link is pressed.
      updateInfoView.setHighlightColor(Color.parseColor("#00000000"));
      updateInfoView.setText(spannableString);
    }

  }

  @Override
  protected void onAttached() {
    super.onAttached();
    // Registered from attach until destroy, so updates come in even while hidden, unlike
    // SportInfoCard; attached again when the page is shown again, it is registered once.
    if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
      org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.sport_week_info_card_layout;
  }

  @Override
  protected int getCardType() {
    return 13;
  }

  @Override
  protected int getSpanCount() {
    return 1;
  }

}
