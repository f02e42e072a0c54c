package com.vk.music.sections

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.dto.music.Section
import com.vk.music.sections.types.MusicFakeAudioSectionHolder
import com.vk.music.sections.types.MusicSectionHolder

/**
 * The sections as blocks of the given layout. A section with no id is one the app made (a list of
 * tracks with no catalog block behind it) and gets the fake audio holder.
 */
internal class SectionsAdapter(private val model: MusicSectionsModel, private val layoutId: Int,
                               private val compact: Boolean, private val tablet: Boolean) : RecyclerView.Adapter<MusicSectionHolder>() {
    private val items = ArrayList<Section>()

    fun setItems(sections: List<Section>?) {
        items.clear()
        if (sections != null) items.addAll(sections)
        notifyDataSetChanged()
    }

    fun updateItems(sections: List<Section>?) = setItems(sections)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position].id.isEmpty()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicSectionHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val maxRows = if (compact) 3 else if (tablet) 10 else 5
        return if (viewType == 1) MusicFakeAudioSectionHolder(view, model, maxRows) else MusicSectionHolder(view, model, maxRows)
    }

    override fun onBindViewHolder(holder: MusicSectionHolder, position: Int) = holder.bind(items[position])
}
