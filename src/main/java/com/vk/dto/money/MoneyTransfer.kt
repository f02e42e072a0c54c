package com.vk.dto.money

/** Whether a community takes money transfers. */
class MoneyTransfer(private val enabled: Boolean) {
    fun isEnabled() = enabled
}
