package com.vk.catalog.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout

/** The catalog search's parameters: its check boxes, each tagged with the parameter it sends ("name=value"). */
class CatalogSearchParametersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val options get() = (0 until childCount).mapNotNull { getChildAt(it) as? CheckBox }

    /** The parameters of the checked boxes. */
    val parameters: Map<String, String>
        get() = options.filter { it.isChecked }.map { it.tag.toString().split('=', limit = 2) }.associate { it[0] to it[1] }

    fun setOnChangedListener(listener: () -> Unit) = options.forEach { it.setOnCheckedChangeListener { _, _ -> listener() } }
}
