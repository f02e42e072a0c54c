package com.vk.extensions

import android.view.View

/** Whether the view is shown; false takes it out of the layout (GONE). */
var View.isVisible: Boolean
    get() = ViewExt.isVisible(this)
    set(value) = ViewExt.setVisible(this, value)
