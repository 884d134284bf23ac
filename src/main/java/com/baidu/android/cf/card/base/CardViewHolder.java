/*
 * Holder that pairs one CardBase with the item it last displayed. The constructor has the card
 * build and wrap its view, which becomes itemView, and swipe cards also receive the holder for
 * their menus. CardAdapter calls bind, then refresh on attach; the other methods relay lifecycle
 * calls and pool settings to the card.
 */
package com.baidu.android.cf.card.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.android.cf.container.container.AbstractListContainer;

public class CardViewHolder extends RecyclerView.ViewHolder {
    private CardBase card;
    private CommonItemInfo item;

    CardViewHolder(Context context, LayoutInflater inflater, CardBase cardCreator, ViewGroup parent, RecyclerView recyclerView, AbstractListContainer listContainer, CardAdapter cardAdapter) {
        super(cardCreator.createView(context, inflater, parent, recyclerView, listContainer, cardAdapter));
        this.card = cardCreator;
        if (cardCreator instanceof SwipeCardBase) {
            ((SwipeCardBase) cardCreator).bindViewHolder(this);
        }
    }

    /**
     * Re-points the card at the current RecyclerView and adapter before bindData, as holders come
     * from a pool shared per Activity.
     */
    void bind(Context context, CommonItemInfo item, int position, RecyclerView recyclerView, CardAdapter cardAdapter) {
        card.recyclerView = recyclerView;
        card.cardAdapter = cardAdapter;
        this.item = item;
        card.bindData(item, position);
    }

    void refresh(Context context, RecyclerView recyclerView, CardAdapter cardAdapter){
        card.recyclerView = recyclerView;
        card.cardAdapter = cardAdapter;

        // Needs a prior bind, because item is null before it. The flag lives on the item, so
        // onFirstShow fires once per item until resetState, even across holders.
        if (item.isFirstShow()) {
            item.setIsShowed();
            card.onFirstShow();
        }
        card.onShow();
    }

    void pause() {
        card.onPause();
    }
    void attach(){
        card.onAttached();
    }
    void destroy() {
        card.onDestroy();
    }

    void detach() {
        card.onDetached();
    }

    public CommonItemInfo getItem() {
        return item;
    }

    public int getCardType() {
        return card.getCardType();
    }

    public int getSpanCount() {
        return card.getSpanCount();
    }

    public int getPreloadCount() {
        return card.getPreloadCount();
    }

    public SparseIntArray getDefaultPoolSizes() {
        return card.getDefaultPoolSizes();
    }

    public SparseIntArray getPoolSizes() {
        return card.getPoolSizes();
    }

    public int getRecycleLimit() {
        return card.getRecycleLimit();
    }
}
