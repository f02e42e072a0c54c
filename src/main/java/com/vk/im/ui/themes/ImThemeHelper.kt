package com.vk.im.ui.themes

import android.content.Context
import android.view.ContextThemeWrapper
import com.vk.core.util.AppContextHolder
import com.vk.im.ui.R

/** The messages screens' theme and a context that carries it, for formatters that resolve its attributes. */
object ImThemeHelper {

    @JvmStatic
    fun currentTheme(): Int = R.style.VkImTheme

    @JvmStatic
    fun getContext(): Context = ContextThemeWrapper(AppContextHolder.context, currentTheme())
}
