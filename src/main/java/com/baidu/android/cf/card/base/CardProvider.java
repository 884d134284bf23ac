/*
 * CardRegistry asks providers, in registration order, for item models and card creators; returning
 * null declines.
 */
package com.baidu.android.cf.card.base;

import com.google.gson.JsonObject;

/**
 * create card templates
 */
public interface CardProvider {
    CommonItemInfo createItemInfo(int type, JsonObject dataJson);
    CardBase createCardCreator(int viewType);
    void onRegistered();
}
