/*
 * Shows a StickerStockItem passed in the arguments by show. Its title goes in the toolbar, its
 * description in the status text of the documents layout, and its stickers in a four-column grid.
 * The adapter is built inline over the pack's non-null stickers. Each cell is a VKStickerImageView
 * 72dp square, and binding loads the sticker by id at that size.
 */
package com.dalsaza.lite.fragments.stickers

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.Screen
import com.vk.dto.stickers.StickerStockItem
import com.vk.navigation.Navigator
import com.vk.stickers.views.VKStickerImageView

/** A sticker pack's screen: its title, description and stickers in a grid. */
class StickersDetailsFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both !! require the pack: show puts it, and any other way of opening the screen must do
        // the same.
        val pack = arguments!!.getParcelable<StickerStockItem>(ARG_PACK)!!
        val view = inflater.inflate(R.layout.documents_fragment, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).title = pack.title
        view.findViewById<TextView>(R.id.documents_status).text = pack.description
        // Screen.dp converts 72dp to pixels once. The same number sizes every cell and the image
        // loaded into it.
        val size = Screen.dp(72f)
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = GridLayoutManager(inflater.context, 4)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // Null entries are dropped once, when the adapter is made. Positions therefore
                // index this filtered list, not pack.stickers.
                val stickers = pack.stickers.filterNotNull()
                override fun getItemCount() = stickers.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                        object : RecyclerView.ViewHolder(VKStickerImageView(parent.context).apply {
                            layoutParams = RecyclerView.LayoutParams(size, size)
                        }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                        (holder.itemView as VKStickerImageView).loadSticker(stickers[position].id, size)
            }
        }
        return view
    }

    companion object {
        private const val ARG_PACK = "pack"

        @JvmStatic
        fun show(pack: StickerStockItem, context: Context) {
            Navigator(StickersDetailsFragment::class.java, Bundle().apply { putParcelable(ARG_PACK, pack) }).open(context)
        }
    }
}
