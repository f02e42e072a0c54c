package com.vk.attachpicker

import android.content.Context
import android.view.ViewGroup

/** A picker tab that brings its own toolbar: the picker shows the container above the tab. */
interface SupportExternalToolbarContainer {
    fun createContainer(context: Context?): ViewGroup?
}
