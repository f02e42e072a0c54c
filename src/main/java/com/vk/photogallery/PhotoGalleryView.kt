/*
 * Adds a gallery view over an activity through WindowManager: an optional header from the host
 * above a three-column grid of the current album. Loading starts when the view is attached and is
 * disposed when it is detached; results arrive on the main thread into a GalleryData that stays in
 * place across reloads. The host's callback sets the tap mode. An ItemCallback gets one entry and
 * closes the gallery; any other callback makes taps toggle the selection, which done() hands to a
 * ListCallback. ViewHolder cells read the same GalleryData through getSelection().
 */
package com.vk.photogallery

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.mediastore.MediaStorage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The photo gallery over the media store: the current album's grid, loaded through
 * MediaStoreHelper.loadGallery as it is shown. A tap picks the entry when the host's callback takes one
 * (ItemCallback) and ticks it otherwise; the ticked entries go to a ListCallback in the order they were
 * ticked when done() is called. The host gives the header, the window's layout and hears the loads.
 */
class PhotoGalleryView(context: Context, private val host: PhotoGalleryViewHost, private val flags: Int = MediaStorage.ALL) :
    LinearLayout(context), Listener {

    /**
     * Replaced only by the first load; later loads are merged into the same object through
     * restoreAlbumsFrom instead of replacing it.
     */
    private var data = GalleryData()
    private val callback = host.createGalleryCallback()
    private val list = RecyclerView(context)
    private var request: Disposable? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.BLACK)
        // A null header adds nothing, leaving the grid on its own.
        host.createView(this)?.let { addView(it) }
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = Adapter()
        // Height 0 with weight 1 lets the grid fill whatever height the header leaves.
        addView(list, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun getSelection(): GalleryData = data

    /** Gives the ticked entries to a ListCallback and closes. */
    fun done() {
        (callback as? ListCallback)?.callback?.invoke(data.getSelectedEntries())
        // Runs whatever the callback is, so done() always closes the gallery.
        dismiss()
    }

    fun dismiss() {
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach starts a new load; the io scheduler reads the media store off the main
        // thread.
        request = MediaStoreHelper.loadGallery(flags)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loaded ->
                if (data.isAlbumsEmpty()) data = loaded else data.restoreAlbumsFrom(loaded)
                host.onDataLoaded(data)
                list.adapter?.notifyDataSetChanged()
            }, {})
    }

    override fun onDetachedFromWindow() {
        // Disposing keeps a load that is still running from delivering into a detached view.
        request?.dispose()
        host.onDetached()
        super.onDetachedFromWindow()
    }

    override fun onImageClick(imageView: View, position: Int) {
        val pick = callback as? ItemCallback
        if (pick != null) {
            // Pick mode: the tapped entry goes to the callback and the gallery closes at once,
            // without touching the selection.
            pick.callback(data.getCurrentEntry(position))
            dismiss()
        } else {
            // Select mode: the tap flips the cell's ticked state.
            onSelectionChanged(!data.isSelected(position), position)
        }
    }

    override fun onSelectionChanged(selected: Boolean, position: Int) {
        if (selected) data.select(position) else data.deselect(position)
        host.onPositionChanged(position)
        // The whole grid is refreshed, not one cell, because unticking one entry changes the
        // numbers shown on the other ticked cells.
        list.adapter?.notifyDataSetChanged()
    }

    private inner class Adapter : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount() = data.getCurrentAlbum().mediaList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.context, this@PhotoGalleryView)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(position, this@PhotoGalleryView)
    }

    companion object {
        /** Shows the gallery over the activity, in the host's window layout (the whole screen by default). */
        @JvmStatic
        fun show(activity: Activity, host: PhotoGalleryViewHost, flags: Int = MediaStorage.ALL): PhotoGalleryView {
            val view = PhotoGalleryView(activity, host, flags)
            // The host's layout params win; without them the gallery fills the window as an opaque
            // application window.
            val params = host.getLayoutParams() ?: WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.OPAQUE
            )
            activity.windowManager.addView(view, params)
            return view
        }
    }
}

/** A gallery cell: the entry's picture and, when ticked, its place in the selection. */
internal class ViewHolder(context: Context, val state: PhotoGalleryView) : RecyclerView.ViewHolder(FrameLayout(context)) {
    val image = ImageView(context)
    val check = TextView(context)

    init {
        val root = itemView as FrameLayout
        // Cells are 120 dp tall and as wide as their grid column.
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(120))
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        check.setTextColor(Color.WHITE)
        check.setBackgroundColor(Color.DKGRAY)
        check.gravity = Gravity.CENTER
        root.addView(check, FrameLayout.LayoutParams(Screen.dp(28), Screen.dp(28), Gravity.TOP or Gravity.END))
    }

    fun bind(position: Int, listener: Listener) {
        image.setImageURI(state.getSelection().getCurrentEntry(position).uri)
        image.setOnClickListener { listener.onImageClick(it, position) }
        val index = state.getSelection().indexOfSelection(position)
        // The badge shows the entry's 1-based place in the selection, so the third entry ticked
        // shows 3; an unticked cell gets empty text.
        check.text = if (index >= 0) (index + 1).toString() else ""
        // Listeners are set again on each bind, because a holder is reused for other positions.
        check.setOnClickListener(SelectionToggle(this, listener, position))
    }
}
