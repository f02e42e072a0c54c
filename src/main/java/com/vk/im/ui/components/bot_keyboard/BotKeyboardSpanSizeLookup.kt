package com.vk.im.ui.components.bot_keyboard

import android.support.v7.widget.GridLayoutManager
import com.vk.im.engine.models.conversations.BotKeyboard

/**
 * Делит колонки клавиатуры поровну между кнопками строки
 * @property keyboard BotKeyboard
 */
internal class BotKeyboardSpanSizeLookup(private val keyboard: BotKeyboard) :
    GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val row = keyboard.getRow(position)
        // Integer division: four columns over three buttons gives each a span of 1.
        return keyboard.columnCount / row.size
    }
}
