/*
 * Shows a single title line read from the item's SportTitleCardInfo, laid out as a one-span card.
 */
package com.baidu.xchain.card;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;

public class SportTitleCard extends CardBase {

  private TextView titleView;

  @Override
  protected void initViews(final View root) {
    titleView = (TextView) root.findViewById(R.id.title);
  }

  @Override
  protected void bindData(CommonItemInfo item, int position) {
    final SportTitleCardInfo data = (SportTitleCardInfo) item.getItemData();
    // Set on every bind, so a reused view always shows the current item's title.
    titleView.setText(data.getTitle());
  }

  @Override
  protected SparseIntArray createDefaultPoolSizes() {
    // Each key listed here is given a default pool size of 0.
    SparseIntArray pollSize = new SparseIntArray();
    pollSize.put(15, 0);
    pollSize.put(16, 0);
    pollSize.put(17, 0);
    pollSize.put(18, 0);
    pollSize.put(15, 0);
    return pollSize;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.sport_title_card_layout;
  }

  @Override
  protected int getCardType() {
    return 19;
  }

  @Override
  protected int getSpanCount() {
    return 1;
  }

}
