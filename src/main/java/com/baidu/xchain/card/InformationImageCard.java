/*
 * Shows one news item with a logo image, a title and a "source  date" line, and draws the title
 * lighter once its link has been opened. bindData loads the logo and fills the texts from the
 * item's InformationCardInfo, then sets a click handler. The handler marks the link read through
 * InformationReadedHelper, opens it in the in-app web view through Router and logs an
 * app_feed_click event with the link. Read state is looked up by the link string, so two items
 * with the same link share it.
 */
package com.baidu.xchain.card;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.information.InformationReadedHelper;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.EventLogger;
import com.baidu.xchain.utils.NetworkUtils;
import com.baidu.xchain.view.NetImageView;

public class InformationImageCard extends CardBase {

  private NetImageView logoView;
  private TextView titleView;
  private TextView descView;
  private View rootView;

  @Override
  protected void initViews(final View root) {
    logoView = (NetImageView) root.findViewById(R.id.logo);
    titleView = (TextView) root.findViewById(R.id.title);
    descView = (TextView) root.findViewById(R.id.desc);
    rootView = root;
  }

  @Override
  protected void bindData(CommonItemInfo item, int position) {
    final InformationCardInfo data = (InformationCardInfo) item.getItemData();
    logoView.loadImage(data.getaLogo(), R.drawable.default_appcard);
    titleView.setText(data.getaTitle());
    descView.setText(data.getaFrom() + "  " + data.getaDate());
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Changing the color here updates the tapped row immediately, before any later bind checks
        // the read state.
        titleView.setTextColor(0xff999999);
        InformationReadedHelper.getInstance(getContext()).markRead(data.getaLink());
        // The title, article link and share link are each URL-encoded, so an & or = inside them
        // stays part of its own query value.
        Router.getInstance()
            .route(getContext(), "router://xexplorer/common/webview?" +
                "hastitlebar=true&title=" + NetworkUtils.urlEncode(getContext().getString(R.string.blockchain_atitle)) +
                "&url=" + NetworkUtils.urlEncode(data.getaLink()) + "&sharerouter=" + NetworkUtils.urlEncode(data.getaShareLink()));
        EventLogger.getInstance(getContext()).logEventWithArgs(
            "app_feed_click", data.getaLink());
      }
    });
    // The else branch matters on reused views: without it a view last bound to a read item would
    // show an unread title in the lighter color.
    if (InformationReadedHelper.getInstance(getContext()).isRead(data.getaLink())) {
      titleView.setTextColor(0xff999999);
    } else {
      titleView.setTextColor(0xff333333);
    }
  }

  @Override
  protected SparseIntArray createPoolSizes() {
    SparseIntArray pollSize = new SparseIntArray();
    pollSize.put(2, 3);
    pollSize.put(8, 3);
    pollSize.put(1, 3);
    return pollSize;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.information_image_card_layout;
  }

  @Override
  protected int getCardType() {
    return 7;
  }

}
