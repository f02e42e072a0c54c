/*
 * Forwards dialog clicks to the wrapped listener, replacing the clicked position with the action
 * id stored at that index.
 */
package com.vk.wall

import android.content.DialogInterface

import java.util.ArrayList

internal class ActionIdClickListener(private val wrappedListener: DialogInterface.OnClickListener, private val actions: ArrayList<Int>) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) = wrappedListener.onClick(di, actions[i])
}
