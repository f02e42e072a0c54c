package com.vk.dto.money

import org.json.JSONObject

/** Whether a community takes money transfers; or one transfer, named by its id. */
class MoneyTransfer(private val enabled: Boolean, val id: Int = 0) {
    /** The transfer that a notification's action data names ({"id": ...}); throws without data. */
    constructor(data: JSONObject?) : this(true, data!!.getInt("id"))

    fun isEnabled() = enabled
}
