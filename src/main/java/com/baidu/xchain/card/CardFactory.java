/*
 * Turns integer card types into the data object parsed from a JSON element and into the CardBase
 * that renders it, serving the card framework through CardProvider. createItemInfo parses with
 * Gson and wraps the result in a CommonItemInfo tagged with the same type. createCardCreator
 * returns a new card for that type, and onRegistered sets a recycled-view pool size for each type.
 * The three methods must list the same types: a type missing from one of them yields no item or no
 * card. The shown cards' getCardType values equal their cases here.
 */
package com.baidu.xchain.card;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CardProvider;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.android.cf.card.base.RecycledViewPools;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 增加新的卡片类型需要更新这个类
 * 根据Json创建对应的Info实例，和对应的Create实例
 */
public class CardFactory implements CardProvider {
    @Override
    public CommonItemInfo createItemInfo(int type, JsonObject element) {
        // data stays null for an unlisted type, and the item is then dropped.
        Object data = null;
        // Gson matches JSON member names to the Info class field names, so each key must equal a
        // field name exactly.
        switch (type) {
            case 1:
                data = new Gson().fromJson(element, TitleCardInfo.class);
                break;
            case 2:
                data = new Gson().fromJson(element, AppCardInfo.class);
                break;
            case 3:
                data = new Gson().fromJson(element, BannerCardInfo.class);
                break;
            case 4:
                data = new Gson().fromJson(element, AssetCardInfo.class);
                break;
            case 5:
                data = new Gson().fromJson(element, AssetTransCardInfo.class);
                break;
            case 6:
                data = new Gson().fromJson(element, InformationCardInfo.class);
                break;
            // Types 6 and 7 parse the same InformationCardInfo but get different cards, so the
            // type number alone picks the layout.
            case 7:
                data = new Gson().fromJson(element, InformationCardInfo.class);
                break;
            // Type 8 uses the same AppCardInfo as type 2; AppCard shows at most the first two
            // apps, while AppsCard lists them all.
            case 8:
                data = new Gson().fromJson(element, AppCardInfo.class);
                break;
            case 9:
                data = new Gson().fromJson(element, ExchangeCardInfo.class);
                break;
            case 10:
                data = new Gson().fromJson(element, ExchangeRecodCardInfo.class);
                break;
            case 11:
                data = new Gson().fromJson(element, MessageCardInfo.class);
                break;
            case 12:
                data = new Gson().fromJson(element, SportInfoCardInfo.class);
                break;
            case 13:
                data = new Gson().fromJson(element, SportWeekCardInfo.class);
                break;
            case 14:
                data = new Gson().fromJson(element, ProfileCardInfo.class);
                break;
            case 15:
                data = new Gson().fromJson(element, SenceTabCardInfo.class);
                break;
            case 16:
                data = new Gson().fromJson(element, BaseInfoUploadedCardInfo.class);
                break;
            case 17:
                data = new Gson().fromJson(element, BaseInfoUploadingCardInfo.class);
                break;
            case 18:
                data = new Gson().fromJson(element, StepUploadedCardInfo.class);
                break;
            case 19:
                data = new Gson().fromJson(element, SportTitleCardInfo.class);
                break;
            case 20:
                data = new Gson().fromJson(element, BeiBeiGetCardInfo.class);
                break;
            case 21:
                data = new Gson().fromJson(element, BeiBeiItemCardInfo.class);
                break;
            case 22:
                data = new Gson().fromJson(element, DividerCardInfo.class);
                break;
            case 23:
                data = new Gson().fromJson(element, BeiBeiTitleCardInfo.class);
                break;
            case 100000:
                data = new Gson().fromJson(element, DemoCardInfo.class);
            default:
                break;
        }

        CommonItemInfo commonItemInfo = null;
        // data is null for an unlisted type or when Gson gets a JSON null; the method then returns
        // null, and callers must handle that.
        if (data != null) {
            commonItemInfo = new CommonItemInfo();
            // The stored type is the value the framework later passes to createCardCreator to get
            // the matching card.
            commonItemInfo.setItemType(type);
            commonItemInfo.setItemData(data);
        }

        return commonItemInfo;
    }

    // 如有新增ItemType，必须在此方法中填写对应的Card实例
    @Override
    public CardBase createCardCreator(int itemType) {
        // Stays null for an unlisted type, and null is returned.
        CardBase cardBase = null;
        switch (itemType) {
            // Every call builds a new card instance; nothing is cached here.
            case 1:
                cardBase = new TitleCard();
                break;
            case 2:
                cardBase = new AppCard();
                break;
            case 3:
                cardBase = new BannerCard();
                break;
            case 4:
                cardBase = new AssetCard();
                break;
            case 5:
                cardBase = new AssetTransCard();
                break;
            case 6:
                cardBase = new InformationCard();
                break;
            case 7:
                cardBase = new InformationImageCard();
                break;
            case 8:
                cardBase = new AppsCard();
                break;
            case 9:
                cardBase = new ExchangeCard();
                break;
            case 10:
                cardBase = new ExchangeRecordCard();
                break;
            case 11:
                cardBase = new MessageCard();
                break;
            case 12:
                cardBase = new SportInfoCard();
                break;
            case 13:
                cardBase = new SportWeekCard();
                break;
            case 14:
                cardBase = new ProfileCard();
                break;
            case 15:
                cardBase = new SenceTabCard();
                break;
            case 16:
                cardBase = new BaseInfoUploadedCard();
                break;
            case 17:
                cardBase = new BaseInfoUploadingCard();
                break;
            case 18:
                cardBase = new StepUploadedCard();
                break;
            case 19:
                cardBase = new SportTitleCard();
                break;
            case 20:
                cardBase = new BeiBeiGetCard();
                break;
            case 21:
                cardBase = new BeiBeiItemCard();
                break;
            case 22:
                cardBase = new DividerCard();
                break;
            case 23:
                cardBase = new BeiBeiTitleCard();
                break;
            case 100000:
                cardBase = new DemoCard();
            default:
                break;

        }
        return cardBase;
    }

    @Override
    public void onRegistered() {
        // Each of types 1 through 23, and type 100000, gets a pool size of 4, which is every type
        // the two switches handle.
        RecycledViewPools.getInstance().setPoolSize(1, 4);
        RecycledViewPools.getInstance().setPoolSize(3, 4);

        RecycledViewPools.getInstance().setPoolSize(16, 4);
        RecycledViewPools.getInstance().setPoolSize(12, 4);
        RecycledViewPools.getInstance().setPoolSize(18, 4);
        RecycledViewPools.getInstance().setPoolSize(17, 4);
        RecycledViewPools.getInstance().setPoolSize(13, 4);
        RecycledViewPools.getInstance().setPoolSize(19, 4);

        RecycledViewPools.getInstance().setPoolSize(6, 4);
        RecycledViewPools.getInstance().setPoolSize(7, 4);
        RecycledViewPools.getInstance().setPoolSize(2, 4);
        RecycledViewPools.getInstance().setPoolSize(8, 4);
        RecycledViewPools.getInstance().setPoolSize(15, 4);

        RecycledViewPools.getInstance().setPoolSize(4, 4);
        RecycledViewPools.getInstance().setPoolSize(5, 4);
        RecycledViewPools.getInstance().setPoolSize(9, 4);
        RecycledViewPools.getInstance().setPoolSize(10, 4);

        RecycledViewPools.getInstance().setPoolSize(11, 4);
        RecycledViewPools.getInstance().setPoolSize(14, 4);

        RecycledViewPools.getInstance().setPoolSize(20, 4);
        RecycledViewPools.getInstance().setPoolSize(21, 4);
        RecycledViewPools.getInstance().setPoolSize(22, 4);
        RecycledViewPools.getInstance().setPoolSize(23, 4);

        RecycledViewPools.getInstance().setPoolSize(100000, 4);
    }
}
