/*
 * Requests a list and turns the reply's data array into CommonItemInfo objects through the card
 * registry, keeping a page index that the paging caller reads and sets.
 */
package com.baidu.xchain.requester;

import android.content.Context;

import com.baidu.android.cf.request.DataRequester;
import com.baidu.android.cf.request.RequestCallback;
import com.baidu.android.cf.card.base.CardRegistry;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.xchain.utils.LogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ListRequest extends ApiRequest implements DataRequester {
    private int page = 1;

    @Override
    protected Object parseData(JsonElement dataJson) {
        return parseItems(dataJson);
    }

    public ListRequest(Context context, String url, RequestCallback callback) {
        super(context, url, callback);
    }


    @Override
    public int getPageIndex() {
        return page;
    }

    @Override
    public void setPageIndex(int page) {
        this.page = page;
    }

    protected List<CommonItemInfo> parseItems(JsonElement dataJson) {
        List<CommonItemInfo> items = new ArrayList<>();
        // A missing or non-array data field yields an empty list, not an error.
        if(dataJson == null || !dataJson.isJsonArray()) {
            return items;
        }
        JsonArray items_array = dataJson.getAsJsonArray();
        int size = items_array.size();
        for(int i=0; i< size; i++) {

            // An element that is not a JSON object throws here, and ApiRequest's parse step turns
            // that into an error response.
            JsonObject item_obj = items_array.get(i).getAsJsonObject();
            CommonItemInfo itemInfo = CardRegistry.getInstance().createItemInfo(item_obj);
            // Elements the registry returns null for are dropped, so three elements with one
            // unknown type give two items.
            if(itemInfo != null) {
                items.add(itemInfo);
            }
        }
        LogUtils.logObject(this, "parseData: data size:" + items.size());
        return items;
    }
}
