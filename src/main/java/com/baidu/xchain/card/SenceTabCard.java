/*
 * Shows a title and up to three tabs; tapping a tab reloads the container with that tab's key as
 * the type request parameter and then highlights the tab. bindData fills each tab's name and
 * indicator from the SenceTabCardInfo list by position and attaches a listener that captures the
 * entry and its index. selectedKey is shared by all three listeners and holds the key last
 * requested, so tapping the tab already selected does nothing.
 */
package com.baidu.xchain.card;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.R;

public class SenceTabCard extends CardBase {

  private TextView labView;

  private TextView name1View;
  private TextView name2View;
  private TextView name3View;

  private TextView index1View;
  private TextView index2View;
  private TextView index3View;

  /**
   * -1 before any tap, so the first tap on a tab whose key is nonzero always triggers a reload.
   */
  private int selectedKey = -1;
  int darkColor = Color.parseColor("#333333");
  int lightColor = Color.parseColor("#999999");

  @Override
  protected void initViews(final View root) {
    labView = (TextView) root.findViewById(R.id.lab);
    name1View = (TextView) root.findViewById(R.id.name1);
    name2View = (TextView) root.findViewById(R.id.name2);
    name3View = (TextView) root.findViewById(R.id.name3);

    index1View = (TextView) root.findViewById(R.id.index1);
    index2View = (TextView) root.findViewById(R.id.index2);
    index3View = (TextView) root.findViewById(R.id.index3);
  }

  @Override
  protected void bindData(CommonItemInfo item, int position) {
    final SenceTabCardInfo cardInfo = (SenceTabCardInfo) item.getItemData();
    labView.setText(cardInfo.getTitle());
    if (cardInfo.getList() != null) {
      int i = 0;
      for (final SenceTabCardInfo.Info info : cardInfo.getList()) {
        // Copied into a final local so each listener keeps its own index while the loop counter
        // moves on.
        final int tabIndex = i;
        View.OnClickListener listener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A key of 0 is never sent, so such a tab ignores taps. Example: keys 1, 2, 3 with
            // selectedKey 2: tapping tab two does nothing, and tapping tab three reloads with
            // type=3 and sets selectedKey to 3.
            if (info.getKey() != 0 && selectedKey != info.getKey()) {
              getContainer().addRequestParams("type", info.getKey() + "");
              getContainer().reload();
              selectedKey = info.getKey();
              // The highlight is posted to labView's message queue, so it runs on the main thread
              // after the reload call has returned.
              labView.post(new Runnable() {
                @Override
                public void run() {
                  highlightTab(tabIndex);
                }
              });
            }
          }
        };
        if (i == 0) {
          name1View.setText(info.getTitle());
          index1View.setText(info.getTitle());
          name1View.setOnClickListener(listener);
        } else if (i == 1) {
          name2View.setText(info.getTitle());
          index2View.setText(info.getTitle());
          name2View.setOnClickListener(listener);
        } else if (i == 2) {
          name3View.setText(info.getTitle());
          index3View.setText(info.getTitle());
          name3View.setOnClickListener(listener);
        }
        i++;
      }
    }
  }

  /**
   * Example: index 1 gives tab two the dark color and a visible indicator, and tabs one and three
   * the light color with hidden indicators that still take their space.
   */
  private void highlightTab(int index) {
    name1View.setTextColor(index == 0 ? darkColor : lightColor);
    index1View.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);

    name2View.setTextColor(index == 1 ? darkColor : lightColor);
    index2View.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);

    name3View.setTextColor(index == 2 ? darkColor : lightColor);
    index3View.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);

  }

  @Override
  protected int getLayoutId() {
    return R.layout.sence_tab_card_layout;
  }

  @Override
  protected int getCardType() {
    return 15;
  }

  @Override
  protected int getSpanCount() {
    return 1;
  }
}
