/*
 * Base class for one card type. A CardViewHolder calls createView once per holder: it inflates
 * getLayoutId(), stores the context, RecyclerView, adapter and container, lets initViews find
 * subviews, and returns whatever wrapView makes of the root. After that, bindData fills the view
 * for each item, and the holder drives the lifecycle hooks. The lazy pool-size getters return an
 * empty SparseIntArray rather than null when a subclass supplies nothing.
 */
package com.baidu.android.cf.card.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.cf.card.base.recyclerview.ChildCard;
import com.baidu.android.cf.container.container.AbstractListContainer;

import java.util.ArrayList;

public abstract class CardBase {

    /**
     * Package-private so that CardViewHolder.bind/refresh and CardAdapter can re-point them
     * directly, since a pooled holder may be reused by another adapter or RecyclerView.
     */
    Activity activity;
    RecyclerView recyclerView;
    CardAdapter cardAdapter;

    protected SparseIntArray poolSizes;
    protected SparseIntArray defaultPoolSizes;
    private AbstractListContainer container;
    private Context context;
    private ArrayList<ChildCard> childCards;

    public final View createView(Context context, LayoutInflater inflater, ViewGroup parent, RecyclerView recyclerView, AbstractListContainer container, CardAdapter cardAdapter) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View view = inflater.inflate(getLayoutId(), parent, false);
        this.context = context;
        this.recyclerView = recyclerView;
        this.cardAdapter = cardAdapter;
        // Created here, so onAttached/onDetached fail with a null list if they run before
        // createView.
        this.childCards = new ArrayList<>();
        this.container = container;
        // initViews gets the unwrapped layout, while the returned (possibly wrapped) view becomes
        // the holder's itemView.
        initViews(view);
        return wrapView(parent,view);
    }

    protected abstract void initViews(View itemView);

    protected abstract void bindData(CommonItemInfo info, int position);

    protected void onShow(){
    }

    protected void onFirstShow(){
    }

    /**
     * Forwards to every child card, so subclasses that override this should call super to keep the
     * children notified.
     */
    protected void onAttached(){
        for (int i = 0; i < childCards.size(); i++) {
            childCards.get(i).onAttached();
        }
    }

    protected void onDetached(){
        for (int i = 0; i < childCards.size(); i++) {
            childCards.get(i).onDetached(true);
        }
    }

    protected void onPause(){

    }

    protected void onDestroy(){

    }

    protected final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    protected abstract int getLayoutId();


    protected final Context getContext() {
        return context;
    }

    /**
     * CardAdapter calls this with the application context only when the creator has none yet.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    protected abstract int getCardType();

    protected int getSpanCount() {
        return 0;
    }

    public int getPreloadCount() {
        return 0;
    }

    protected SparseIntArray createDefaultPoolSizes() {
        return null;
    }

    /**
     * The result is cached, including the empty fallback, so createDefaultPoolSizes runs only
     * until it first yields an array and the getter never returns null.
     */
    final SparseIntArray getDefaultPoolSizes() {
        if (defaultPoolSizes == null) {
            defaultPoolSizes = createDefaultPoolSizes();
        }
        if (defaultPoolSizes == null) {
            defaultPoolSizes = new SparseIntArray(0);
        }
        return defaultPoolSizes;
    }

    protected SparseIntArray createPoolSizes() {
        return null;
    }

    protected int getRecycleLimit() {
        return 0;
    }

    /**
     * Same lazy pattern as getDefaultPoolSizes: createPoolSizes is asked until it returns
     * non-null, and otherwise an empty array is cached.
     */
    public final SparseIntArray getPoolSizes() {
        if (poolSizes == null) {
            poolSizes = createPoolSizes();
        }
        if (poolSizes == null) {
            poolSizes = new SparseIntArray(0);
        }
        return poolSizes;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public AbstractListContainer getContainer() {
        return container;
    }

    /**
     * Identity by default; SwipeCardBase overrides it to nest the view inside a swipe layout.
     */
    public View wrapView(ViewGroup parent, View itemView) {
        return itemView;
    }

}
