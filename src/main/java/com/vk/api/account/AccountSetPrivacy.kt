package com.vk.api.account

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** Sets the account's privacy setting of the key to the category; the server answers the saved one. */
class AccountSetPrivacy(key: String, value: String) : ApiRequest<String>("account.setPrivacy") {

    init {
        param("key", key)
        param("value", value)
    }

    override fun parse(r: JSONObject): String = r.getJSONObject("response").optString("category")
}
