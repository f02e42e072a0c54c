/*
 * Shows a bot keyboard as a RecyclerView grid. show() hides and empties the list for a missing or
 * buttonless keyboard. Otherwise it sets a GridLayoutManager with the keyboard's column count and
 * a span lookup, then an adapter over all buttons flattened row by row. Each button is a plain
 * Button coloured by its ButtonColor, and its clicks reach the constructor's callback together
 * with the keyboard.
 */
package com.vk.im.ui.components.bot_keyboard

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.vk.im.engine.models.conversations.BotButton
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.conversations.ButtonColor

/** A bot's keyboard over the write bar: its buttons row by row, each row sharing the keyboard's columns. */
class BotKeyboardVc(private val list: RecyclerView, private val onButtonClick: (BotKeyboard, BotButton) -> Unit) {

    fun show(keyboard: BotKeyboard?) {
        if (keyboard == null || keyboard.buttons.isEmpty()) {
            list.visibility = View.GONE
            // Dropping the adapter also drops the previous keyboard and its click listeners.
            list.adapter = null
            return
        }
        // The span of each flat position is decided by BotKeyboardSpanSizeLookup built from this
        // same keyboard.
        list.layoutManager = GridLayoutManager(list.context, keyboard.columnCount).apply { spanSizeLookup = BotKeyboardSpanSizeLookup(keyboard) }
        list.adapter = Adapter(keyboard)
        list.visibility = View.VISIBLE
    }

    private inner class Adapter(private val keyboard: BotKeyboard) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The buttons are flattened once per adapter, so positions run across rows. With rows of 2
         * and 3 buttons, position 3 is the second button of the second row.
         */
        private val buttons = keyboard.buttons.flatten()

        override fun getItemCount(): Int = buttons.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(Button(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val button = buttons[position]
            (holder.itemView as Button).apply {
                text = button.text
                setBackgroundColor(when (button.color) {
                    ButtonColor.PRIMARY -> 0xff5181b8.toInt()
                    ButtonColor.NEGATIVE -> 0xffe64646.toInt()
                    ButtonColor.POSITIVE -> 0xff4bb34b.toInt()
                    ButtonColor.DEFAULT -> 0xffe5ebf1.toInt()
                })
                // DEFAULT buttons get black text and every other colour gets white.
                setTextColor(if (button.color == ButtonColor.DEFAULT) 0xff000000.toInt() else 0xffffffff.toInt())
                // The listener is set again on each bind, so a recycled Button reports the button
                // now bound to it.
                setOnClickListener { onButtonClick(keyboard, button) }
            }
        }
    }
}
