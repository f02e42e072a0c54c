/*
 * Loads a page of an owner's goods, or searches them when a query is given. The method name is
 * chosen once, in the constructor.
 */
package com.dalsaza.lite.api.market;

import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;
import com.vk.dto.common.Good;

import org.json.JSONArray;
import org.json.JSONObject;

/** market.get: a page of an owner's goods; with a query, market.search: those that match it. */
public class MarketGet extends ApiRequest<VKList<Good>> {
    public MarketGet(int ownerId, String query, int offset, int count) {
        // Only null selects market.get; an empty string still sends market.search.
        super(query == null ? "market.get" : "market.search");
        param("owner_id", ownerId);
        param("q", query);
        param("offset", offset);
        param("count", count);
    }

    @Override
    public VKList<Good> parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        VKList<Good> result = new VKList<>();
        // total is the server's count of all matching goods; it is 0 when "count" is absent.
        result.total = response.optInt("count");
        JSONArray items = response.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            result.add(new Good(items.getJSONObject(i)));
        }
        return result;
    }
}
