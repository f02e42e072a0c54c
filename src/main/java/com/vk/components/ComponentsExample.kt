package com.vk.components

import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder

/** One demo row of the components screen: its view type and the factory of its holder. */
class ComponentsExample(val viewType: Int, val factory: (ViewGroup) -> RecyclerHolder<Unit>)
