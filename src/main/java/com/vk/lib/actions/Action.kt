package com.vk.lib.actions

import android.graphics.drawable.Drawable

/** A row of an actions list: its id, its group (rows of a group stand together), icon and label. */
class Action(val id: Int, val group: Int, val icon: Drawable?, val label: String?)

/** Hears a tap on an action's row. */
interface ActionClickListener {
    fun onActionClick(action: Action)
}
