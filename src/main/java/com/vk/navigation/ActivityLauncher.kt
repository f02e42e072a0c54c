package com.vk.navigation

import android.content.Context
import android.content.Intent

/** Something that starts activities for a result: a screen, or its activity. */
interface ActivityLauncher {
    fun context(): Context

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
