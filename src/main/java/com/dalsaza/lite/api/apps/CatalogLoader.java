/*
 * Loads one page of the apps catalogue for a filter, offset and count, returning the apps along
 * with the server's total.
 */
package com.dalsaza.lite.api.apps;

import com.dalsaza.lite.data.ApiApplication;
import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/** apps.getCatalog: a page of the apps catalogue under a filter (such as "html5"). */
public class CatalogLoader extends ApiRequest<VKList<ApiApplication>> {
    public CatalogLoader(String filter, int offset, int count) {
        super("apps.getCatalog");
        param("filter", filter);
        param("offset", offset);
        param("count", count);
    }

    @Override
    public VKList<ApiApplication> parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        VKList<ApiApplication> apps = new VKList<>();
        // Missing "items" gives an empty page through parseApps.
        apps.addAll(AppsGetGamesPage.parseApps(response.optJSONArray("items")));
        // total is the count of the whole catalogue under the filter, not of this page; it is 0
        // when "count" is absent.
        apps.total = response.optInt("count");
        return apps;
    }
}
