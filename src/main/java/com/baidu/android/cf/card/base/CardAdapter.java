package com.baidu.android.cf.card.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.android.cf.card.creator.DefaultCardCreator;
import com.baidu.android.cf.container.container.AbstractListContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The overridden RecyclerView.Adapter callbacks each delegate to a named method below.
 */
public class CardAdapter extends RecyclerView.Adapter {

    private List<CommonItemInfo> items = new ArrayList<>();
    private Context context;
    private AbstractListContainer container;
    private RecyclerView recyclerView;

    /**
     * Appending to a non-empty list with a non-empty batch notifies only the inserted range, e.g.
     * 5 old plus 3 new gives notifyItemRangeInserted(5, 3); otherwise the whole list is refreshed.
     */
    public void addItems(List<CommonItemInfo> items) {
        int originalSize = this.items.size();
        int addSize = items.size();
        this.items.addAll(items);
        if (originalSize > 0 && addSize > 0) {
            notifyItemRangeInserted(originalSize, addSize);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setItems(List<CommonItemInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<CommonItemInfo> getItems() {
        return this.items;
    }

    public CardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCardHolder((CardViewHolder) holder, position);

    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachCardHolder((CardViewHolder) holder);
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachCardHolder((CardViewHolder) holder);
    }
    /**
     * create card holder for recyclerview creation
     * @param parent
     * @param viewType
     * @return card holder
     */
    public CardViewHolder createCardHolder(ViewGroup parent, int viewType) {

        // Unknown types fall back to DefaultCardCreator so creation never gets a null card.
        CardBase cardCreator = CardRegistry.getInstance().findCardCreator(viewType);
        if (cardCreator == null) {
            cardCreator = new DefaultCardCreator();
        }
        if (cardCreator.getContext() == null) {
            cardCreator.setContext(context.getApplicationContext());
        }
        // The adapter context must be an Activity or this cast throws.
        cardCreator.setActivity((Activity) context);
        LayoutInflater inflater = LayoutInflater.from(cardCreator.getContext());
        return new CardViewHolder(cardCreator.getContext(), inflater, cardCreator, parent, recyclerView, container, this);
    }
    /**
     * bind item data to card holder
     */
    public void bindCardHolder(CardViewHolder cardViewHolder, int position) {
        cardViewHolder.bind(context, items.get(position), position, recyclerView, this);
    }
    /**
     * card holder on attached
     */
    public void attachCardHolder(CardViewHolder holder) {
        // Refresh runs before attach so first-show and show callbacks see the current RecyclerView
        // and adapter.
        holder.refresh(context,recyclerView,this);
        holder.attach();
    }
    /**
     * card holder removed from the list: destroy, detach, then pause
     */
    public void detachCardHolder(CardViewHolder holder) {
        // Order is destroy, detach, pause; reordering changes which state subclasses see in each
        // callback.
        holder.destroy();
        holder.detach();
        holder.pause();
    }
    /**
     * card holder on destroyed
     */
    public final void destroyCardHolder(RecyclerView.ViewHolder holder) {
        ((CardViewHolder) holder).destroy();
    }
    /**
     * card holder on detached
     */
    public final void hideCardHolder(RecyclerView.ViewHolder holder) {
        ((CardViewHolder) holder).detach();
    }
    /**
     * card holder on pause
     */
    public void pauseCardHolder(RecyclerView.ViewHolder holder) {
        ((CardViewHolder) holder).pause();
    }
    /**
     * card holder on resume
     */
    public final void showCardHolder(RecyclerView.ViewHolder holder) {
        ((CardViewHolder) holder).attach();
    }

    public final void setContainer(AbstractListContainer container) {
        this.container = container;
    }

}
