package com.vk.fave.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.fave.entities.FaveTag

/** A fave's tags in one row, their names parted by separators that SeparatorViewStyler styles. */
class FaveTagViewGroup(context: Context) : LinearLayout(context) {
    private val separatorTextColor = 0xff939393.toInt()
    /** Hears a tap on a tag's name; null: the names take no taps. */
    var onTagClick: ((FaveTag) -> Unit)? = null
    private val styler = SeparatorViewStyler(this) {
        it.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    fun setTags(tags: List<FaveTag>) {
        removeAllViews()
        tags.forEachIndexed { i, tag ->
            if (i > 0) addView(FaveTagSeparatorView(context).also(styler))
            addView(TextView(context).apply {
                text = tag.name
                onTagClick?.let { click -> setOnClickListener { click(tag) } }
            })
        }
        visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
    }

    class FaveTagSeparatorView(context: Context) : TextView(context)

    companion object {
        fun getSeparatorTextColor(group: FaveTagViewGroup) = group.separatorTextColor
    }
}
