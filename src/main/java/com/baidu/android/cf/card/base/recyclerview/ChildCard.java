package com.baidu.android.cf.card.base.recyclerview;

/**
 * A card nested in another card, told when its parent card is attached or detached.
 */
public interface ChildCard {
    void onAttached();

    void onDetached(boolean detached);
}
