package com.vk.attachpicker

import android.content.Intent

/** The screen that ends a pick: it returns the picked attachments (the intent) to its caller. */
interface AttachResulter {
    fun deliverResult(intent: Intent)
}
