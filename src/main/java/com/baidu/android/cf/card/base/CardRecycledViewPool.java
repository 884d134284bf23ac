/*
 * RecyclerView pool, shared per Activity, that caps each view type (2 unless a size is configured)
 * and the whole pool at 10 holders. lruKeys lists, most recent first, the types that currently
 * hold views. cachedCount counts the holders stored through putRecycledView and is cut by gets and
 * trims, so eviction can take from the least recently touched type. Types rejected by isCacheable
 * bypass the pool both ways.
 */
package com.baidu.android.cf.card.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;

import java.util.LinkedList;

public final class CardRecycledViewPool extends RecyclerView.RecycledViewPool {
    /**
     * key -> viewType
     * LRU算法，最近最久未使用的会被最先回收
     */
    private LinkedList<Integer> lruKeys;
    private SparseIntArray poolSizes;
    private int cachedCount;

    public CardRecycledViewPool() {
        lruKeys = new LinkedList<>();
        poolSizes = new SparseIntArray();
    }

    @Override
    public RecyclerView.ViewHolder getRecycledView(int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (isCacheable(viewType)) {
            holder = super.getRecycledView(viewType);
            if (holder != null) {
                cachedCount--;
                // indexOf gives a position, so this removes by index; the type returns to the
                // front only if views of it remain.
                lruKeys.remove(lruKeys.indexOf(viewType));
                if (getRecycledViewCount(viewType) > 0) {
                    lruKeys.addFirst(viewType);
                }
            }
        }
        return holder;
    }

    @Override
    public void putRecycledView(RecyclerView.ViewHolder scrap) {
        int viewType = scrap.getItemViewType();
        if (isCacheable(viewType)) {
            int cacheSize = poolSizes.get(viewType);

            if (cacheSize == 0) {
                // SparseIntArray.get yields 0 for an unset key, so an unconfigured type gets this
                // cap.
                cacheSize = 2;// default pool cacheSize
            }

            // Example: cap 2 with 2 already stored, so the scrap is neither stored nor counted.
            if (cacheSize > getRecycledViewCount(viewType)) {
                cachedCount++;
                if (lruKeys.contains(viewType)) {
                    lruKeys.remove(lruKeys.indexOf(viewType));
                    lruKeys.addFirst(viewType);
                } else {
                    lruKeys.addFirst(viewType);
                }
                super.putRecycledView(scrap);
                //trim pool, manual limit 10
                trimPool(10);
            }
        }
    }

    /**
     * Keeps the array itself, so entries added later change the cap read in putRecycledView, while
     * the base pool's maximum is set only for entries present now.
     */
    public void setPoolSizes(SparseIntArray poolSizes) {
        this.poolSizes = poolSizes;
        for (int i = 0; i < this.poolSizes.size(); i++) {
            setMaxRecycledViews(this.poolSizes.keyAt(i), this.poolSizes.valueAt(i));
        }
    }

    @Override
    public void clear() {
        super.clear();
        lruKeys.clear();
        cachedCount = 0;
    }


    /**
     * Example: with 11 cached, one holder is taken from the last listed type, the count drops to
     * 10 and the loop ends; the type stays listed only if it still has views.
     */
    private void trimPool(int maxCount) {
        while (cachedCount > maxCount) {
            int last = lruKeys.getLast();

            RecyclerView.ViewHolder holder = super.getRecycledView(last);
            lruKeys.pollLast();
            if (holder != null) {
                if (getRecycledViewCount(last) > 0) {
                    lruKeys.addLast(last);
                }
                cachedCount--;
            }
        }
    }


    private boolean isCacheable(int viewType) {
        // non-positive and the two largest view types are never cached
        if (viewType <= 0 || viewType == Integer.MAX_VALUE || viewType == Integer.MAX_VALUE - 1) {
            return false;
        }
        return true;
    }

}
