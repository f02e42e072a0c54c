/*
 * Holds the rows of the addresses list sheet and an optional device location. setItems replaces
 * the rows, addItems appends or clears first, and setLocation redraws every row so distances
 * appear. Each bind measures the straight-line distance from the device with
 * Location.distanceBetween and formats it through AddressesUtils. updateSize measures one sample
 * row to report row and total heights.
 */
package com.vk.profile.ui.community.adresses

import android.location.Location
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.profile.Address
import com.vk.lists.Clearable
import com.vk.profile.utils.AddressesUtils

/** The list sheet's rows: an address's title, then its street line with the distance to the device once known. */
class AddressesAdapter(private val onClick: (Address) -> Unit) : RecyclerView.Adapter<AddressesAdapter.Holder>(), Clearable {
    private val items = ArrayList<Address>()
    private var location: Location? = null

    fun setItems(addresses: List<Address>) {
        items.clear()
        items.addAll(addresses)
        notifyDataSetChanged()
    }

    fun addItems(addresses: List<Address>?, clear: Boolean) {
        if (clear) items.clear()
        addresses?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Passing null with clear set empties the list without adding anything.
     */
    override fun clear() = addItems(null, true)

    fun setLocation(location: Location?) {
        this.location = location
        // Every visible row is rebound, so each recomputes its distance.
        notifyDataSetChanged()
    }

    /** Tells the listener one row's height and all rows' height, as laid out at the list's width. */
    fun updateSize(recycler: RecyclerView, listener: (Int, Int) -> Unit) {
        // An empty list reports 0 and 0.
        if (items.isEmpty()) return listener(0, 0)
        // A detached holder is bound to the first address as a sample. All rows are taken to be
        // its height, for example 120 px with 7 items reports 120 and 840.
        val holder = onCreateViewHolder(recycler, 0)
        holder.bind(items[0])
        // Before layout the list's width is 0, so the screen width is used instead.
        val width = if (recycler.width > 0) recycler.width else recycler.resources.displayMetrics.widthPixels
        // An exact width with an unspecified height yields the row's natural height.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val height = holder.itemView.measuredHeight
        listener(height, height * items.size)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.community_address_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val title = view.findViewById<TextView>(R.id.title)
        private val line = view.findViewById<TextView>(R.id.address)

        fun bind(address: Address) {
            title.text = address.title
            val distance = location?.let {
                val results = FloatArray(1)
                // distanceBetween writes the distance in metres to results[0]. Without a location
                // the suffix is empty and only the street line shows.
                Location.distanceBetween(it.latitude, it.longitude, address.latitude, address.longitude, results)
                " · " + AddressesUtils.formatDistance(itemView.context, results[0])
            } ?: ""
            line.text = address.address + distance
            // The listener is reset on every bind, so a recycled row reports the address it now
            // shows.
            itemView.setOnClickListener { onClick(address) }
        }
    }
}
