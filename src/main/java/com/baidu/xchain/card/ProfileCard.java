/*
 * Shows a profile header made of a photo with its label and two label/value rows, filled from a
 * ProfileCardInfo list by position. The first entry supplies the photo address and its label, the
 * second and third supply label and content for the two rows, and entries past the third are
 * ignored. With a null list or fewer entries, the views left unfilled keep whatever they showed
 * before.
 */
package com.baidu.xchain.card;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.view.NetImageView;

public class ProfileCard extends CardBase {

  private TextView labelView1;
  private NetImageView iconView;
  private TextView contentView2;
  private TextView labelView2;
  private TextView contentView3;
  private TextView labelView3;

  @Override
  protected void initViews(final View root) {
    labelView1 = (TextView) root.findViewById(R.id.lab1);
    iconView = (NetImageView) root.findViewById(R.id.icon);

    labelView2 = (TextView) root.findViewById(R.id.lab2);
    contentView2 = (TextView) root.findViewById(R.id.content2);
    labelView3 = (TextView) root.findViewById(R.id.lab3);
    contentView3 = (TextView) root.findViewById(R.id.content3);
  }

  @Override
  protected void bindData(CommonItemInfo item, int position) {
    final ProfileCardInfo cardInfo = (ProfileCardInfo) item.getItemData();
    if (cardInfo.getList() != null) {
      int i = 0;
      // Example: a list of two entries fills the photo and row two, while row three keeps its
      // earlier text, which on a reused view belongs to another item.
      for (ProfileCardInfo.Info info : cardInfo.getList()) {
        if (i == 0) {
          labelView1.setText(info.getLabName());
          iconView.loadImage(info.getUrl(), R.drawable.default_photo);
        } else if (i == 1) {
          labelView2.setText(info.getLabName());
          contentView2.setText(info.getContent());
        } else if (i == 2) {
          labelView3.setText(info.getLabName());
          contentView3.setText(info.getContent());
        }
        i++;
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.profile_card_layout;
  }

  @Override
  protected int getCardType() {
    return 14;
  }

  @Override
  protected int getSpanCount() {
    return 1;
  }

  @Override
  public int getPreloadCount() {
    return 0;
  }
}
