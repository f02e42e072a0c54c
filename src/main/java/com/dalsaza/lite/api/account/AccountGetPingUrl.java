/*
 * Calls account.getPingUrl and wraps the answer's "url" in a Result; parse throws when there is no
 * "response" object, and a missing url gives null.
 */
package com.dalsaza.lite.api.account;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/** account.getPingUrl: the address the app pings; {"response": {"url": "..."}}. */
public class AccountGetPingUrl extends ApiRequest<AccountGetPingUrl$Result> {
    public AccountGetPingUrl() {
        super("account.getPingUrl");
    }

    @Override
    public AccountGetPingUrl$Result parse(JSONObject r) throws Exception {
        AccountGetPingUrl$Result result = new AccountGetPingUrl$Result();
        result.url = r.getJSONObject("response").optString("url", null);
        return result;
    }
}
