/*
 * Shows a fixed list of four demo rows. Each row's view type is its example's viewType, and the
 * holder is created by looking that type up in byViewType. Every holder is bound with Unit,
 * because the rows carry no data.
 */
package com.vk.components

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.components.holders.BottomConfirmBtnComponentsViewHolder
import com.vk.components.holders.DialogsComponentsViewHolder

/** The demo rows of the components screen, one holder kind per row. */
class ComponentsAdapter : RecyclerView.Adapter<RecyclerHolder<Unit>>() {
    private val examples = listOf(
        ComponentsExample(0, InputFieldsHolderFactory),
        ComponentsExample(1) { BottomConfirmBtnComponentsViewHolder(it) },
        ComponentsExample(2) { DialogsComponentsViewHolder(it) },
        ComponentsExample(3, SnackbarHolderFactory)
    )
    /**
     * associateBy keeps the last example for a repeated key, so two examples with the same
     * viewType would leave one of them unreachable.
     */
    private val byViewType = examples.associateBy(ExampleViewType)

    override fun getItemCount() = examples.size

    override fun getItemViewType(position: Int) = ExampleViewType(examples[position])

    /**
     * getValue throws for any view type that is missing from the map.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = byViewType.getValue(viewType).factory(parent)

    override fun onBindViewHolder(holder: RecyclerHolder<Unit>, position: Int) = holder.bind(Unit)
}
