package com.baidu.android.cf;

import android.content.Context;
import android.util.SparseIntArray;

import com.baidu.android.cf.card.base.CardProvider;
import com.baidu.android.cf.card.base.CardRegistry;
import com.baidu.android.cf.container.base.ComponentRegistry;
import com.baidu.android.cf.container.component.ComponentFactory;
import com.baidu.android.cf.container.container.ContainerComponent;
import com.baidu.android.cf.container.container.ContainerGroupComponent;
import com.baidu.android.prometheus.Prometheus;

/**
 * Entry point of the card framework: init once in the application, then register the container
 * factories, the card providers and the divider drawable of each margin value.
 */
public class CardFramework {
    /**
     * Created on first use; volatile so another thread never sees a half-built instance through
     * the double-checked lock.
     */
    private static volatile CardFramework instance;

    /**
     * margin value --> drawable resource
     */
    private SparseIntArray mMarginDrawables = new SparseIntArray();

    public static CardFramework getInstance() {
        if (instance == null) {
            synchronized (CardFramework.class) {
                if (instance == null) {
                    instance = new CardFramework();
                }
            }
        }
        return instance;
    }

    private CardFramework() {
    }

    /**
     * Initialises the layout engine and registers the container components that templates name.
     */
    public CardFramework init(Context context) {
        // The names "container" and "containergroup" are what templates use for these components,
        // so init must run before any template is parsed.
        Prometheus.getInstance().init(context)
                .registerComponent("container", ContainerComponent.class)
                .registerComponent("containergroup", ContainerGroupComponent.class);
        return this;
    }

    public CardFramework registerFactory(ComponentFactory factory) {
        ComponentRegistry.getInstance().registerFactory(factory);
        return this;
    }

    /**
     * This overload adds a card provider to the card registry, not a container factory.
     */
    public CardFramework registerFactory(CardProvider provider) {
        CardRegistry.getInstance().registerProvider(provider);
        return this;
    }

    public CardFramework setMarginDrawable(int value, int drawableRes) {
        // A later call with the same margin value replaces the earlier drawable.
        mMarginDrawables.put(value, drawableRes);
        return this;
    }

    /**
     * The drawable registered for the margin value, 0 when none is.
     */
    public int getMarginDrawable(int value) {
        return mMarginDrawables.get(value);
    }
}
