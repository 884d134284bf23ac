/*
 * Shows one news item as a title line and a "source  date" line, and draws the title in the
 * lighter color once the item's link has been opened. bindData reads an InformationCardInfo from
 * the bound item, fills both texts and installs a click handler. That handler marks the link read
 * through InformationReadedHelper, routes to an in-app web view carrying the link, and logs an
 * app_feed_click event with the link.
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

public class InformationCard extends CardBase {

  private TextView titleView;
  private TextView descView;
  private View rootView;

  @Override
  protected void initViews(final View root) {
    titleView = (TextView) root.findViewById(R.id.title);
    descView = (TextView) root.findViewById(R.id.desc);
    rootView = root;
  }

  @Override
  protected void bindData(CommonItemInfo item, int position) {
    final InformationCardInfo data = (InformationCardInfo) item.getItemData();
    titleView.setText(data.getaTitle());
    descView.setText(data.getaFrom() + "  " + data.getaDate());
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The lighter color is set at once, so the title changes without waiting for a rebind to
        // ask InformationReadedHelper again.
        titleView.setTextColor(0xff999999);
        InformationReadedHelper.getInstance(getContext()).markRead(data.getaLink());
        // Each value is URL-encoded so characters such as & or = in the title, article link or
        // share link cannot split the router query string.
        Router.getInstance()
            .route(getContext(), "router://xexplorer/common/webview?" +
                "hastitlebar=true&title=" + NetworkUtils.urlEncode(getContext().getString(R.string.blockchain_atitle)) +
                "&url=" + NetworkUtils.urlEncode(data.getaLink()) + "&sharerouter=" + NetworkUtils.urlEncode(data.getaShareLink()));
        EventLogger.getInstance(getContext()).logEventWithArgs(
            "app_feed_click", data.getaLink());
      }
    });
    // Both colors are set on every bind because this card's views are reused for other items and
    // would otherwise keep the previous item's title color.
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
    return R.layout.information_card_layout;
  }

  @Override
  protected int getCardType() {
    return 6;
  }

}
