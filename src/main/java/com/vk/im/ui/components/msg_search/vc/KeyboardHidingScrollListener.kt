package com.vk.im.ui.components.msg_search.vc

import android.support.v7.widget.RecyclerView
import com.vk.core.util.KeyboardUtils

/**
 * RV-скролл приводит к скрытию клавиатуры только 1 раз. Для того, чтобы повторно скрыть клавиатуру,
 * надо дождаться полной остановки скроллинга и снова начать скроллить вниз.
 */
internal class KeyboardHidingScrollListener : RecyclerView.OnScrollListener() {
    private var canHideKeyboard = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only a downward scroll (dy > 0) hides the keyboard, and only while the listener is
        // armed.
        if (canHideKeyboard && dy > 0) {
            KeyboardUtils.hideKeyboard(recyclerView.context)
            canHideKeyboard = false
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Re-arms only on IDLE, so one drag or fling hides the keyboard at most once.
        if (!canHideKeyboard && newState == RecyclerView.SCROLL_STATE_IDLE) {
            canHideKeyboard = true
        }
    }
}
