package com.vk.api.account

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** The account's phone number, signed for the web app [appId]. */
class AccountGetPhoneNumber(appId: Int) : ApiRequest<AccountGetSignedData.SignedData>("account.getPhoneNumber") {
    init {
        param("app_id", appId)
    }

    override fun parse(r: JSONObject) = AccountGetSignedData.SignedData(r.getJSONObject("response"))
}
