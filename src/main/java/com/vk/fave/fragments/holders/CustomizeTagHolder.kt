/*
 * Shows one tag as a row with a name and a checkbox. A tap anywhere on the row flips the box and
 * mirrors the change into the adapter's shared selectedTags. Binding reads that set back, so a
 * recycled row shows the right state.
 */
package com.vk.fave.fragments.holders

import android.support.v7.widget.AppCompatCheckBox
import android.view.ViewGroup
import android.widget.TextView
import com.vk.emoji.Emoji
import com.vk.fave.entities.FaveTag
import com.vk.fave.fragments.adapters.TagsSelectedAdapter
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder

class CustomizeTagHolder(group: ViewGroup, private val adapter: TagsSelectedAdapter) : RecyclerHolder<FaveTag>(2131493170, group) {

    private val nameView: TextView = itemView.findViewById(R.id.tag_name)

    private val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.tag_checkbox)

    init {
        itemView.setBackgroundResource(2131231322)
        itemView.setOnClickListener { toggleChecked() }

        // The box ignores its own clicks, so taps only reach the row listener and the box and set
        // stay in step.
        checkBox.setClickable(false)
    }

    private fun toggleChecked() {
        checkBox.setChecked(!checkBox.isChecked())

        if (checkBox.isChecked())
            adapter.selectedTags.add(item)
        else
            adapter.selectedTags.remove(item)
    }

    override fun bindData(tag: FaveTag?) {
        if (tag != null) {
            nameView.text = Emoji.getInstance().replaceEmoji(tag.name)
            checkBox.setChecked(adapter.selectedTags.contains(tag))
        }
    }
}
