/*
 * Supplies the calendar library's day cell content: each cell gets one centered 14sp text view,
 * registered as its day-of-month label.
 */
package com.vk.common.widget

import android.support.v7.widget.AppCompatTextView
import android.view.Gravity

import com.squareup.timessquare.CalendarCellView
import com.squareup.timessquare.DayViewAdapter

class DayTextViewAdapter : DayViewAdapter {
    override fun makeCellView(cell: CalendarCellView) {
        val textView = AppCompatTextView(cell.context)
        textView.textSize = 14f
        textView.gravity = Gravity.CENTER
        // Lets the cell's pressed and selected states drive the text's state-based colors.
        textView.isDuplicateParentStateEnabled = true
        cell.addView(textView)
        cell.setDayOfMonthTextView(textView)
    }
}
