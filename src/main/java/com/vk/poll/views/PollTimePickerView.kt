/*
 * Horizontal view that pairs a date button with a time button, both driven by a DateTimeChooser.
 * Every constructor builds that chooser and sets it to one day past the current server time.
 * Callers read and write the chosen moment as Unix seconds, and resetChooser passes reset through
 * to the chooser.
 */
package com.vk.poll.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.vk.core.network.TimeProvider
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.DateTimeChooser

class PollTimePickerView : LinearLayout {

    private val timeChooser: DateTimeChooser
    private val startDateView: TextView
    private val startTimeView: TextView

    /**
     * All three constructors repeat the same setup, so a change to one must be copied to the
     * others; the buttons are looked up only after the layout has been inflated into this view.
     */
    constructor(context: Context?) : super(context) {
        orientation = HORIZONTAL
        LayoutInflater.from(getContext()).inflate(R.layout.poll_time_picker_layout, this)
        startDateView = findViewById(R.id.btn_start_date)
        startTimeView = findViewById(R.id.btn_start_time)
        // The context must be an Activity, or this cast throws ClassCastException during
        // construction.
        timeChooser = DateTimeChooser(startDateView, startTimeView, getContext() as Activity, true, 300000L, 2592000000L, getContext().getString(R.string.history_chooser), getContext().getString(R.string.delete))
        // Default to one day from now
        timeChooser.setUnixTime((TimeProvider.serverTimeMillis / 1000).toInt().plus(86400))
    }

    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        orientation = HORIZONTAL
        LayoutInflater.from(getContext()).inflate(R.layout.poll_time_picker_layout, this)
        startDateView = findViewById(R.id.btn_start_date)
        startTimeView = findViewById(R.id.btn_start_time)
        timeChooser = DateTimeChooser(startDateView, startTimeView, getContext() as Activity, true, 300000L, 2592000000L, getContext().getString(R.string.history_chooser), getContext().getString(R.string.delete))
        // Default to one day from now
        timeChooser.setUnixTime((TimeProvider.serverTimeMillis / 1000).toInt().plus(86400))
    }

    constructor(context: Context?, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle) {
        orientation = HORIZONTAL
        LayoutInflater.from(getContext()).inflate(R.layout.poll_time_picker_layout, this)
        startDateView = findViewById(R.id.btn_start_date)
        startTimeView = findViewById(R.id.btn_start_time)
        timeChooser = DateTimeChooser(startDateView, startTimeView, getContext() as Activity, true, 300000L, 2592000000L, getContext().getString(R.string.history_chooser), getContext().getString(R.string.delete))
        // Default to one day from now
        timeChooser.setUnixTime((TimeProvider.serverTimeMillis / 1000).toInt().plus(86400))
    }

    //region implementation
    fun resetChooser() {
        timeChooser.reset()
    }

    /**
     * Integer division drops the milliseconds, so 1700000000999 ms becomes 1700000000 seconds.
     */
    fun getUnixTime(): Long {
        return timeChooser.getDate().timeInMillis / 1000
    }

    /**
     * toInt keeps only the low 32 bits, so a value above 2147483647 wraps to a negative number
     * before it reaches the chooser.
     */
    fun setUnitTime(time: Long) {
        timeChooser.setUnixTime(time.toInt())
    }
    //endregion
}
