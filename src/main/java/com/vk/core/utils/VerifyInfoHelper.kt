package com.vk.core.utils

/** How a verified mark is drawn. */
object VerifyInfoHelper {
    enum class ColorTheme { normal }
}
