/*
 * Keeps one CardRecycledViewPool per Activity, so RecyclerViews in the same Activity share
 * holders. All pools use one shared viewType-to-size table. getPool creates a pool lazily, and
 * removePool forgets it.
 */
package com.baidu.android.cf.card.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;

import java.util.HashMap;

public final class RecycledViewPools {
    private static volatile RecycledViewPools instance;

    /**
     * activity --> pool
     */
    private HashMap<Activity, CardRecycledViewPool> pools;
    /**
     * viewType --> poolSize
     */
    private SparseIntArray poolSizes;

    public static RecycledViewPools getInstance() {
        if (instance == null) {
            synchronized (RecycledViewPools.class) {
                instance = new RecycledViewPools();
            }
        }
        return instance;
    }

    private RecycledViewPools(){
        pools = new HashMap<>();
        poolSizes = new SparseIntArray();
    }

    /**
     * HashMap lookup uses Activity equality; a new pool receives the shared size table.
     */
    public RecyclerView.RecycledViewPool getPool(Activity activity) {
        CardRecycledViewPool recycledViewPool = null;
        if (pools.containsKey(activity)) {
            recycledViewPool = pools.get(activity);
        } else {
            recycledViewPool = new CardRecycledViewPool();
            // The base pool's per-type maximum is applied only now, so sizes should be set before
            // an Activity's first getPool.
            recycledViewPool.setPoolSizes(poolSizes);
            pools.put(activity, recycledViewPool);
        }
        return recycledViewPool;
    }

    /**
     * Drops the pool of an Activity that goes away, so neither it nor its pooled views are kept.
     */
    public void removePool(Activity activity) {
        pools.remove(activity);
    }

    /**
     * 非线程安全
     * @param viewType
     * @param size
     */
    public void setPoolSize(int viewType, int size) {
        poolSizes.put(viewType, size);
    }
}
