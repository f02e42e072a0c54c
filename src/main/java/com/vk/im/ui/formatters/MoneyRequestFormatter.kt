package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.ui.R

/** A money request's amount (in kopecks) in roubles, with its title when asked. */
object MoneyRequestFormatter {
    @JvmStatic
    fun format(context: Context, amount: Long, withTitle: Boolean): String {
        val sum = context.getString(R.string.vkim_money_amount, amount / 100.0)
        return if (withTitle) context.getString(R.string.vkim_money_request) + " " + sum else sum
    }
}
