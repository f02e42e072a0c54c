/*
 * Fetches a single good by owner and id and parses the first returned item.
 */
package com.dalsaza.lite.api.market;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.Good;

import org.json.JSONObject;

/** market.getById: one good with its photos and likes. */
public class MarketGetById extends ApiRequest<Good> {
    public MarketGetById(int ownerId, int id) {
        super("market.getById");
        // Joins owner and id with an underscore: owner -5 and good 12 give "-5_12".
        param("item_ids", ownerId + "_" + id);
        param("extended", 1);
    }

    @Override
    public Good parse(JSONObject r) throws Exception {
        // Throws JSONException if "items" is missing or empty.
        return new Good(r.getJSONObject("response").getJSONArray("items").getJSONObject(0));
    }
}
