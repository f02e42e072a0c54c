/*
 * Holds one Calendar that both pickers edit. A date pick sets year, month and day, and a time pick
 * sets hour and minute. Each change passes through clampAndShow, which pulls the value into the
 * window around server time and rewrites both labels. setUnixTime takes seconds and remembers its
 * first non-zero value for reset.
 */
package com.dalsaza.lite.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.text.format.DateFormat
import android.widget.TextView
import com.vk.core.network.TimeProvider
import java.util.Calendar

/**
 * A date and a time picked through two text buttons with the platform's pickers, kept between
 * minOffset and maxOffset (ms) from now. With canRemove the pickers offer removeText, which puts
 * back the time that was set first.
 */
class DateTimeChooser(
    private val dateView: TextView,
    private val timeView: TextView,
    private val activity: Activity,
    private val canRemove: Boolean,
    private val minOffset: Long,
    private val maxOffset: Long,
    private val title: String,
    private val removeText: String
) {
    private val date = Calendar.getInstance()
    private var initialTime = 0

    init {
        dateView.setOnClickListener { pickDate() }
        timeView.setOnClickListener { pickTime() }
    }

    fun setUnixTime(time: Int) {
        // Zero means nothing is remembered yet, so the first non-zero time sticks, and reset's own
        // call leaves it unchanged.
        if (initialTime == 0) {
            initialTime = time
        }
        // This converts seconds to ms; the Long literal keeps the product from overflowing Int,
        // since 1,700,000,000 s times 1000 is far past Int's range.
        date.timeInMillis = time * 1000L
        clampAndShow()
    }

    /** Puts back the time that was set first. */
    fun reset() {
        setUnixTime(initialTime)
    }

    fun getDate(): Calendar = date.clone() as Calendar

    private fun clampAndShow() {
        val now = TimeProvider.serverTimeMillis
        // coerceIn moves a value outside the window to the nearer end, and it throws if minOffset
        // is greater than maxOffset. The window follows server time, not the device clock.
        date.timeInMillis = date.timeInMillis.coerceIn(now + minOffset, now + maxOffset)
        dateView.text = DateFormat.getMediumDateFormat(activity).format(date.time)
        timeView.text = DateFormat.getTimeFormat(activity).format(date.time)
    }

    private fun pickDate() {
        val dialog = DatePickerDialog(activity, { _, year, month, day ->
            date.set(year, month, day)
            clampAndShow()
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        val now = TimeProvider.serverTimeMillis
        // These limits block days out of range in the picker, and clampAndShow still catches a
        // time out of range on an allowed day.
        dialog.datePicker.minDate = now + minOffset
        dialog.datePicker.maxDate = now + maxOffset
        show(dialog.apply { setTitle(title) }) { dialog.setButton(DialogInterface.BUTTON_NEUTRAL, removeText) { _, _ -> reset() } }
    }

    private fun pickTime() {
        val dialog = TimePickerDialog(activity, { _, hour, minute ->
            date.set(Calendar.HOUR_OF_DAY, hour)
            date.set(Calendar.MINUTE, minute)
            clampAndShow()
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), DateFormat.is24HourFormat(activity))
        show(dialog.apply { setTitle(title) }) { dialog.setButton(DialogInterface.BUTTON_NEUTRAL, removeText) { _, _ -> reset() } }
    }

    private fun show(dialog: android.app.AlertDialog, addRemove: () -> Unit) {
        if (canRemove) {
            addRemove()
        }
        dialog.show()
    }
}
