/*
 * Shows one message with icon, title, time, text and an unread dot, and lets the user open it with
 * a tap or delete it by swiping. bindData stores the bound item and message id in fields; a tap
 * routes to the message's schema and sends a setread request, and the single right-side swipe menu
 * item sends a delmsg request. Each request captures the bound item when it is sent. On a true
 * status in the answer it changes that item, refreshes the whole adapter and posts a BlankHolder
 * on the EventBus.
 */
package com.baidu.xchain.card;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.cf.request.RequestCallback;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.android.cf.card.base.SwipeCardBase;
import com.baidu.xchain.R;
import com.baidu.xchain.module.DelSetReadedMsgInfo;
import com.baidu.xchain.params.BlankHolder;
import com.baidu.xchain.requester.ObjectRequest;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.LogUtils;
import com.baidu.xchain.utils.ToastUtils;
import com.baidu.xchain.view.NetImageView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MessageCard extends SwipeCardBase {

  private TextView nameView;
  private TextView timeView;
  private TextView contentView;
  private NetImageView iconView;
  private View rootView;
  private View unreadView;
  /**
   * Overwritten on each bind; the tap and swipe handlers read the field when they fire, so they
   * act on the message bound at that moment.
   */
  private String msgId;
  private CommonItemInfo cardInfo;

  @Override
  protected void initViews(final View root) {
    rootView = root;
    iconView = (NetImageView) root.findViewById(R.id.icon);
    contentView = (TextView) root.findViewById(R.id.content);
    nameView = (TextView) root.findViewById(R.id.name);
    timeView = (TextView) root.findViewById(R.id.time);
    unreadView = root.findViewById(R.id.unread);
  }

  @Override
  protected void bindData(CommonItemInfo item, int position) {
    // Kept so the requests below can take the bound item; each keeps the item it was sent for, so
    // an answer arriving after the view was rebound still updates that item.
    cardInfo = item;
    final MessageCardInfo data = (MessageCardInfo) item.getItemData();
    msgId = data.getId();
    iconView.loadImage(data.getIcon(), R.drawable.default_icon);
    contentView.setText(data.getMsg());
    nameView.setText(data.getTitle());
    timeView.setText(data.getCreateTime());
    // INVISIBLE rather than GONE keeps the dot's space in the layout, so the row does not shift
    // between read and unread.
    unreadView.setVisibility(data.isReadStatus() ? View.INVISIBLE : View.VISIBLE);
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Router.getInstance().route(getActivity(), data.getMsgSchema());
        markRead(msgId);
      }
    });
  }

  @Override
  public com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator getMenuCreator() {
    return new com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator() {
      @Override
      public void onCreateMenu(com.yanzhenjie.recyclerview.swipe.SwipeMenu leftMenu, com.yanzhenjie.recyclerview.swipe.SwipeMenu rightMenu, int viewType) {
        // The width comes from a dimension resource in pixels, so the menu button scales with
        // screen density.
        int width = getContext().getResources().getDimensionPixelSize(
            R.dimen.dp_60);
        com.yanzhenjie.recyclerview.swipe.SwipeMenuItem item = new com.yanzhenjie.recyclerview.swipe.SwipeMenuItem(getContext())
            .setBackground(R.drawable.selector_red)
            .setText(getContext().getString(R.string.del))
            .setTextSize(16)
            .setTextColor(Color.WHITE)
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(item);
      }
    };
  }

  @Override
  public com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener getMenuItemClickListener() {
    return new com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener() {
      @Override
      public void onItemClick(com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge menuBridge) {
        menuBridge.closeMenu();

        int direction = menuBridge.getDirection(); // 菜单的方向。
        int menuPosition = menuBridge.getPosition(); // 菜单的position。
        // Only position 0 on the right side is acted on; getMenuCreator adds exactly one item
        // there.
        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
          deleteMessage(msgId);
        }
      }
    };
  }


  private void deleteMessage(String id) {
    // Read into a final local at send time, since the anonymous callback can only capture a final
    // value.
    final CommonItemInfo item = cardInfo;
    new ObjectRequest(getContext(), DefaultConfigURL.getInstance(getContext()).getUrl("delmsg"), new RequestCallback<DelSetReadedMsgInfo>() {
      @Override
      public void onFailure() {
        ToastUtils.showToast(getContext(), R.string.del_failed);

      }

      @Override
      public void onSuccess(boolean hasNextPage, DelSetReadedMsgInfo result) {
        // A failed request and a false status both end in the same delete-failed toast; only a
        // true status changes the item.
        if (result.isStatus()) {
          // The item is not removed from the list: its type becomes 0 and notifyDataSetChanged
          // rebinds all rows, so it is shown under type 0 instead of this card's type 11.
          item.setItemType(0);
          getRecyclerView().getAdapter().notifyDataSetChanged();
          org.greenrobot.eventbus.EventBus.getDefault().post(new BlankHolder());
        } else {
          ToastUtils.showToast(getContext(), R.string.del_failed);
        }
      }
    }).addParam("id", id).execute();
  }

  private void markRead(String id) {
    final CommonItemInfo item = cardInfo;
    new ObjectRequest(getContext(), DefaultConfigURL.getInstance(getContext()).getUrl("setread"), new RequestCallback<DelSetReadedMsgInfo>() {
      @Override
      public void onFailure() {
        // Failure is only logged; the unread dot stays visible until a later request succeeds.
        LogUtils.logClass(MessageCard.class, "requestReaded failed");
      }

      @Override
      public void onSuccess(boolean hasNextPage, DelSetReadedMsgInfo result) {
        if (result.isStatus()) {
          ((MessageCardInfo)item.getItemData()).setReadStatus(true);
          getRecyclerView().getAdapter().notifyDataSetChanged();
          org.greenrobot.eventbus.EventBus.getDefault().post(new BlankHolder());
        }
        // Logged after any answer, including one whose status is false.
        LogUtils.logClass(MessageCard.class, "requestReaded succeed");
      }
    }).addParam("id", id).execute();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.message_card_layout;
  }

  @Override
  protected int getCardType() {
    return 11;
  }

}
