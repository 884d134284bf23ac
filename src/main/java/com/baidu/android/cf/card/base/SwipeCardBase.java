/*
 * CardBase whose view sits inside a swipe layout. wrapView inflates recycler_swipe_view_item, has
 * the subclass's creator fill left and right menus for the card type, and builds menu views only
 * for sides that got items. The card's own view is placed in swipe_content. CardViewHolder then
 * calls bindViewHolder, so both menu views know their holder. Subclasses supply the menu creator
 * and the click listener.
 */
package com.baidu.android.cf.card.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.cf.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

public abstract class SwipeCardBase extends CardBase {

        /**
         * Runs at the end of createView, after initViews, so the card's layout is already set up.
         */
        @Override
        public View wrapView(ViewGroup parent, View itemView) {
            SwipeMenuLayout rootView = (SwipeMenuLayout) LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.recycler_swipe_view_item, parent, false);

            SwipeMenu leftSwipeItem = new SwipeMenu(rootView, getCardType());
            SwipeMenu rightSwipeItem = new SwipeMenu(rootView, getCardType());
            // Must be non-null; it is asked once per created view.
            SwipeMenuCreator swipeMenuCreator = getMenuCreator();

            swipeMenuCreator.onCreateMenu(leftSwipeItem, rightSwipeItem, getCardType());
            SwipeMenuItemClickListener swipeMenuItemClickListener = getMenuItemClickListener();
            // A side with no menu items is left without a built menu view.
            if (leftSwipeItem.getMenuItems().size() > 0) {// Create the menu on the left.
                SwipeMenuView leftViewGroup = (SwipeMenuView) rootView.findViewById(R.id.swipe_left);
                leftViewGroup.setOrientation(leftSwipeItem.getOrientation());
                leftViewGroup.createMenu(leftSwipeItem, rootView, swipeMenuItemClickListener, SwipeMenuRecyclerView.LEFT_DIRECTION);
            }
            if (rightSwipeItem.getMenuItems().size() > 0) {// Create the menu on the right.
                SwipeMenuView rightViewGroup = (SwipeMenuView) rootView.findViewById(R.id.swipe_right);
                rightViewGroup.setOrientation(rightSwipeItem.getOrientation());
                rightViewGroup.createMenu(rightSwipeItem, rootView, swipeMenuItemClickListener, SwipeMenuRecyclerView.RIGHT_DIRECTION);
            }
            ViewGroup swipeContentView = (ViewGroup) rootView.findViewById(R.id.swipe_content);
            // The card layout becomes a child of swipe_content, and rootView is what the holder
            // keeps as itemView.
            swipeContentView.addView(itemView);// Add to your contentView.
            return rootView;
        }

    /** Hands the row's holder to its menus, which read its adapter position on a menu click. */
    void bindViewHolder(RecyclerView.ViewHolder holder) {
        ((SwipeMenuView) holder.itemView.findViewById(R.id.swipe_left)).bindViewHolder(holder);
        ((SwipeMenuView) holder.itemView.findViewById(R.id.swipe_right)).bindViewHolder(holder);
    }

    /**
     * Called from wrapView for every new view.
     */
    public abstract SwipeMenuCreator getMenuCreator();
    public abstract SwipeMenuItemClickListener getMenuItemClickListener();

}
