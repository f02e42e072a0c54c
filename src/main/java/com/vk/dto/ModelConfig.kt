package com.vk.dto

import android.content.res.Resources
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.core.util.Screen

/** What the models read from the running app: the current user and the screen's density. */
object ModelConfig {
    interface Callback {
        fun currentUserId(): Int
        fun densityScale(): Float
        fun dpToPx(dp: Float): Int
    }

    /** Pick sticker previews by the screen's density rather than by their size in pixels. */
    @JvmField
    var previewByDensity = false

    @JvmField
    var callback: Callback = object : Callback {
        override fun currentUserId() = VKAccountManager.getCurrent().uid
        override fun densityScale() = Resources.getSystem().displayMetrics.density
        override fun dpToPx(dp: Float) = Screen.dp(dp)
    }
}
