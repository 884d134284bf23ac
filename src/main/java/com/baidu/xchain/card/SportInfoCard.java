/*
 * Shows today's step progress toward a goal with a ring, a notice and a button that routes to the
 * task center once the goal is reached. bindData stores the reward state, goal, notice text and
 * server step count in fields, then asks StepCounter for the local count and shows the larger of
 * the two. updateSteps draws everything from those fields. While shown, the card is registered on
 * the EventBus, so live step counts also pass through updateSteps and an EmptyHolder event reloads
 * the container without its loading view.
 */
package com.baidu.xchain.card;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.params.EmptyHolder;
import com.baidu.xchain.params.IntParam;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.StepUploader;
import com.baidu.xchain.view.CircleArcView;
import com.baidu.xchain.view.NetImageView;

import cn.bluemobi.dylan.step.StepCounter;

import org.greenrobot.eventbus.ThreadMode;

public class SportInfoCard extends CardBase {

  private CircleArcView arcView;
  private TextView stepsValueView;
  private TextView stepsLabView;
  private TextView stepButton;
  private TextView noticeView;
  private NetImageView photoView;
  /**
   * Reward state, goal and notice text are set only in bindData and read by updateSteps, so
   * updateSteps gives correct output only after a bind.
   */
  private boolean rewardStatus;
  private int numLimit;
  private String desc;
  /**
   * Set after the first goal-reached upload and never cleared, so later updates on this card
   * object upload no more.
   */
  private boolean uploaded;
  private int serverSteps;

  @Override
  protected void initViews(final View root) {
    stepsLabView = (TextView) root.findViewById(R.id.steps_lab);
    stepsValueView = (TextView) root.findViewById(R.id.steps_value);
    arcView = (CircleArcView) root.findViewById(R.id.circle);
    stepButton = (TextView) root.findViewById(R.id.step_btn);
    noticeView = (TextView) root.findViewById(R.id.step_notice);
    photoView = (NetImageView) root.findViewById(R.id.photo);
  }

  @Override
  protected void bindData(CommonItemInfo item, int position) {
    final SportInfoCardInfo data = (SportInfoCardInfo) item.getItemData();
    rewardStatus = data.isRewardStatus();
    numLimit = data.getNumLimit();
    desc = data.getDesc();
    serverSteps = data.getStepNum();
    stepsLabView.setText(data.getStepLab());
    photoView.loadImage(data.getUserIcon(), R.drawable.default_photo);
    StepCounter.getInstance(getContext()).queryStepCount(new StepCounter.StepCallback() {
      @Override
      public void onResult(int step) {
        // Example: a local count of 4000 and a server count of 5200 show 5200.
        updateSteps(Math.max(step, data.getStepNum()));
      }
    });
    // Uploads on every bind, separately from the one-time upload when the goal is reached.
    StepUploader.uploadSteps(getContext());
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
  public void onStepCount(IntParam count) {
      // The same larger-of rule as in bind, so a live count never shows less than the server has.
      updateSteps(Math.max(count.getCount(), serverSteps));
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
  public void onBeiBeiGet(EmptyHolder holder) {
    getContainer().reloadNoLoading();
  }


  public void updateSteps(int step) {
    arcView.animateProgress(numLimit, step);
    stepsValueView.setText(String.valueOf(step));
    arcView.setDashed(rewardStatus);
    // An already collected reward gets the grey button and no click listener set here, whatever
    // the step count.
    if (rewardStatus) {
      noticeView.setText(desc);
      stepButton.setBackgroundResource(R.drawable.grey_btn_bg);
      stepButton.setText(R.string.step_get);
    } else {
      stepButton.setText(R.string.step_canget);
      // Example: a goal of 6000 and 4500 steps show a notice with 1500 remaining and a grey
      // button; 6000 or more gives the colored button that opens the task center.
      if (step >= numLimit) {
        noticeView.setText(desc);
        stepButton.setBackgroundResource(R.drawable.color_btn_bg);
        stepButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Router.getInstance().route(getActivity(), "router://xexplorer/mine/taskcenter");
          }
        });
        if (!uploaded) {
          StepUploader.uploadSteps(getContext());
          uploaded = true;
        }
      } else {
        // The remaining count is passed as a string, so the format resource needs a string
        // placeholder for it.
        noticeView.setText(String.format(getContext().getString(R.string.step_desc), (numLimit - step) + ""));
        stepButton.setBackgroundResource(R.drawable.grey_btn_bg);
      }
    }
  }

  @Override
  protected SparseIntArray createDefaultPoolSizes() {
    SparseIntArray pollSize = new SparseIntArray();
    pollSize.put(13, 0);
    return pollSize;
  }

  @Override
  protected void onShow() {
    // Registration runs only from onShow to onPause, so step and reload events sent while the card
    // is not shown do not reach it.
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
    super.onShow();
  }

  @Override
  protected void onPause() {
    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    super.onPause();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.sport_info_card_layout;
  }

  @Override
  protected int getCardType() {
    return 12;
  }

  @Override
  protected int getSpanCount() {
    return 1;
  }
}
