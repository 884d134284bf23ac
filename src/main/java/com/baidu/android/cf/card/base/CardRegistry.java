/*
 * Process-wide registry of CardProviders. It maps a view type to a card creator and a JSON item to
 * a CommonItemInfo, asking providers in the order they were registered.
 */
package com.baidu.android.cf.card.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.baidu.android.cf.card.creator.CardLayout;
import com.baidu.android.cf.card.creator.ErrorCardCreator;

import java.util.ArrayList;

public class CardRegistry {
    private static volatile CardRegistry instance;

    private ArrayList<CardProvider> providers;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static CardRegistry getInstance() {
        if (instance == null) {
            synchronized (CardRegistry.class) {
                if (instance == null) {
                    instance = new CardRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so instances apart from the shared one can exist with their own provider lists.
     */
    public CardRegistry(){
        providers = new ArrayList<>();
    }

    public void registerProvider(CardProvider provider){
        if (provider != null){
            providers.add(provider);
            // The provider is already in the list when onRegistered runs.
            provider.onRegistered();
        }
    }

    public CardBase findCardCreator(int cardViewType) {
        CardBase cardBase = null;
        // A negative type always gets an ErrorCardCreator; otherwise the first non-null creator
        // wins, and null means no provider knows the type.
        if (cardViewType < 0) {
            cardBase = new ErrorCardCreator();
        } else {
            for (CardProvider provider: providers) {
                cardBase = provider.createCardCreator(cardViewType);
                if (cardBase != null){
                    break;
                }
            }
        }
        return cardBase;
    }

    public CommonItemInfo createItemInfo(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // dataType must be present, since Gson's get returns null for a missing member.
        int itemType = jsonObject.get("dataType").getAsInt();
        int margin = jsonObject.has("margin") ? jsonObject.get("margin").getAsInt() : 0;
        JsonElement layoutElement = jsonObject.get("layout");
        // Without a layout, providers build the item from itemData; margin is applied only to a
        // provider's result, and null comes back if all decline.
        if (layoutElement == null) {
            CommonItemInfo commonItemInfo = null;
            for (CardProvider provider : providers){
                commonItemInfo = provider.createItemInfo(itemType, jsonObject.getAsJsonObject("itemData"));
                if (commonItemInfo != null){
                    commonItemInfo.setMargin(margin);
                    break;
                }
            }
            return commonItemInfo;
        }
        CommonItemInfo info = new CommonItemInfo();
        info.setMargin(margin);
        CardLayout layout = CardLayout.parse(layoutElement.getAsString());
        // With a layout, a type of 0 or an unparsable layout still returns an info, with margin
        // set but type 0 and no data.
        if (itemType != 0 && layout != null) {
            info.setItemType(itemType);
            info.setItemData(layout);
        }
        return info;
    }
}
