/*
 * Shows a postpone dialog in which a date and time are picked, and reports the chosen Date through
 * a callback. showDialog seeds selectedDate and shows the alert. It then finds the date and time
 * labels by tag and makes them open a calendar picker or a radial time picker. Each picker
 * listener merges its fields into a copy of selectedDate and goes through applySelectedDate, which
 * stores the result and rewrites both labels. OK hands selectedDate to the listener given to
 * setDateListener.
 */
package com.vk.newsfeed.posting.viewpresenter.settings

import android.app.FragmentManager
import android.content.Context
import android.content.DialogInterface
import android.widget.TextView
import com.fourmob.datetimepicker.date.CalendarDatePickerDialog
import com.fourmob.datetimepicker.time.RadialTimePickerDialog
import com.vk.core.d.VkUiDrawableHelper
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.util.TimeUtils
import com.dalsaza.lite.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PostingPostponeDelegate(
    private val ctx: Context,
    private val fragmentManager: FragmentManager
) {

    companion object {
        /**
         * Shared 24-hour formatter, also used by SettingsPostingView, so 9:05 prints as 09:05 in
         * both places.
         */
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    }

    /**
     * Working value edited by the pickers; showDialog sets it to a non-null date before the labels
     * can be clicked.
     */
    private var selectedDate: Date? = null
    private var dateListener: ((Date) -> Unit)? = null

    private var dateText: TextView? = null
    private var timeText: TextView? = null

    /**
     * Four hours ahead of now with seconds zeroed; being lazy, it is computed on first use and
     * then fixed for this delegate, e.g. first read at 10:15:42 gives 14:15:00.
     */
    private val defaultDate: Date by lazy {
        TimeUtils.currentCalendar()
                .apply {
                    add(Calendar.HOUR, 4)
                    set(Calendar.SECOND, 0)
                }
                .time
    }
    private val dateSetListener: CalendarDatePickerDialog.OnDateSetListener by lazy {
        // Keeps the hour, minute and second of selectedDate and replaces only year, month and day,
        // so choosing another day keeps the chosen time.
        CalendarDatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            val selectedDateCalendar = Calendar.getInstance().apply {
                time = selectedDate
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
                set(Calendar.DAY_OF_MONTH, dayOfMonth)
            }
            applySelectedDate(selectedDateCalendar.time)
        }
    }
    private val timeSetListener: RadialTimePickerDialog.OnTimeSetListener by lazy {
        // Keeps the day of selectedDate and replaces hour and minute; seconds stay as before,
        // which is zero when the value came from defaultDate.
        RadialTimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            val time = Calendar.getInstance().apply {
                            time = selectedDate
                            set(Calendar.HOUR_OF_DAY, hourOfDay)
                            set(Calendar.MINUTE, minute)
                        }
                        .time
            applySelectedDate(time)
        }
    }

    private fun showDatePicker() {
        val currentDate = Calendar.getInstance()
        val selectedDateCalendar = Calendar.getInstance().apply { time = selectedDate }
        CalendarDatePickerDialog.newInstance(
                dateSetListener,
                selectedDateCalendar.get(Calendar.YEAR),
                selectedDateCalendar.get(Calendar.MONTH),
                selectedDateCalendar.get(Calendar.DAY_OF_MONTH)
        ).apply {
            // Blocks days before today; this call takes day, month, year, the reverse of the
            // newInstance order.
            setMinDate(currentDate.get(Calendar.DAY_OF_MONTH), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.YEAR))
            setDoneText(ctx.getString(R.string.done))
            setVibrate(false)
            show(this@PostingPostponeDelegate.fragmentManager, CalendarDatePickerDialog::class.java.name)
        }
    }

    private fun showTimePicker() {
        val currentTime = Calendar.getInstance().apply { time = selectedDate }
        RadialTimePickerDialog.newInstance(
                timeSetListener,
                currentTime.get(Calendar.HOUR_OF_DAY),
                currentTime.get(Calendar.MINUTE),
                true
        ).apply {
            setDoneText(ctx.getString(R.string.done))
            setVibrate(false)
            show(this@PostingPostponeDelegate.fragmentManager, RadialTimePickerDialog::class.java.name)
        }
    }

    private fun updateDateLabels(
            date: Date?
    ) {
        val actualDate = date ?: defaultDate
        // TimeUtils.formatDate takes seconds, so milliseconds are divided by 1000; the first
        // character is then upper-cased.
        dateText?.text = StringBuilder(TimeUtils.formatDate((actualDate.time / 1000).toInt()))
                .apply { setCharAt(0, Character.toUpperCase(this[0])) }
                .toString()
        timeText?.text = timeFormat.format(actualDate)
    }

    fun showDialog(
            date: Date?
    ) {
        // Seeds selectedDate before the new labels are found; the label refresh is repeated at the
        // end for them.
        applySelectedDate(date ?: defaultDate)

        val alertDialog = VkAlertDialog.Builder(ctx)
                .apply {
                    setTitle(R.string.posting_action_postpone)
                    setPositiveButton(R.string.ok, DialogInterface.OnClickListener {
                        _, _ ->
                        dateListener?.invoke(selectedDate ?: defaultDate)
                    })
                    // Cancel closes without calling the listener, though picker edits stay in
                    // selectedDate until the next showDialog overwrites them.
                    setNegativeButton(R.string.cancel, null)
                }
                .let { it.setContentViewFactory(PostponeDialogViewFactory(it)) }
                .show()

        // The labels are searched by tag in the shown dialog's window, then given a pressable
        // background and a picker on click.
        dateText = alertDialog.window!!.decorView.findViewWithTag<TextView>("posting_postpone_settings_date_text").apply {
                    background = VkUiDrawableHelper.createBackground(ctx)
                    setOnClickListener { showDatePicker() }
                }

        alertDialog.window!!.decorView.findViewWithTag<TextView>("posting_postpone_settings_time_text")
                .apply {
                    background = VkUiDrawableHelper.createBackground(ctx)
                    setOnClickListener { showTimePicker() }
                }
                .let { timeText = it }

        // Fills the newly found labels; the earlier refresh could only reach labels from a
        // previous dialog, or none.
        updateDateLabels(date)
    }

    fun setDateListener(
            listener: (Date) -> Unit
    ) {
        dateListener = listener
    }

    private fun applySelectedDate(
            date: Date?
    ) {
        selectedDate = date
        updateDateLabels(date)
    }
}
