package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.ui.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A forwarded or copied message's time: its day and time ("16 Dec at 19:05"). */
class MsgFwdTimeFormatter(private val context: Context) {
    private val day = SimpleDateFormat("d MMM", Locale.getDefault())
    private val time = SimpleDateFormat("HH:mm", Locale.getDefault())

    fun format(date: Long): String = context.getString(R.string.vkim_msg_time, day.format(Date(date)), time.format(Date(date)))
}
