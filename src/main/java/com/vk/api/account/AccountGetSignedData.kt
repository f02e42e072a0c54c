package com.vk.api.account

import org.json.JSONObject

/** Data that the server signs for a web app. */
object AccountGetSignedData {
    class SignedData(val sign: String, val phoneNumber: String) {
        constructor(json: JSONObject) : this(json.getString("sign"), json.getString("phone_number"))
    }
}
