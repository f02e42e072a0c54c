/*
 * Recycler adapter for action rows: every holder it creates gets the same source object and
 * listener, so any tapped row reports its action together with that one source.
 */
package com.vk.music.fragment.modernactions

import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.music.fragment.modernactions.MusicActions.MusicActionListener
import com.vk.music.ui.common.MusicAdapter

class MusicActionsAdapter<T>(private val source: T, private val onActionClickListener: MusicActionListener<T>) :
        MusicAdapter<MusicAction, MusicActionsViewHolder<T>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicActionsViewHolder<T> {
        val view = LayoutInflater.from(parent.context).inflate(2131493484, parent, false)
        return MusicActionsViewHolder(view, source, onActionClickListener)
    }
}
