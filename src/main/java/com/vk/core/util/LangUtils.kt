package com.vk.core.util

import java.util.Locale

object LangUtils {
    /** The device's language code, such as "en". */
    @JvmStatic
    fun currentLang(): String = Locale.getDefault().language
}
