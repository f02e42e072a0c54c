/*
 * Lays out the story camera over a black background. The Camera1View preview fills the frame, a
 * top-end row holds the settings button, the masks button and the masks counter, and a bottom
 * column stacks the gallery strip, the capture and switch buttons and the mode tabs, with the
 * masks strip floating above that column. Every child is built as a field before init runs, so
 * init only arranges and wires them. CameraUIPresenter assigns presenter in its own init, and the
 * tab and gallery callbacks go through presenter?., so a tap before then is ignored. The setters
 * at the end change only text and visibility.
 */
package com.vk.cameraui

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.camera.camera1.Camera1View
import com.vk.cameraui.widgets.MasksWrap
import com.vk.cameraui.widgets.TabsRecycler
import com.vk.core.util.Screen
import com.vk.stories.masks.MasksView
import com.dalsaza.lite.R

/**
 * The story camera's screen: the preview, the capture, switch, settings and masks buttons, the
 * mode tabs and the masks strip. Its clicks go to the presenter.
 */
class CameraUIView(context: Context) : FrameLayout(context) {

    /**
     * Null until CameraUIPresenter's init assigns itself here; nothing in this class assigns it.
     */
    var presenter: CameraUIPresenter? = null

    /** Active while a photo is taken. */
    val primaryGuard = ClickGuard()

    /** Active while the camera switches. */
    val secondaryGuard = ClickGuard()

    /** True while the masks strip is open. */
    var isToggled = false
        /**
         * Only setToggled writes it, so it always matches the masks strip's visibility.
         */
        private set

    /**
     * The presenter drives it through isOpened, setOpenListener, switchCamera and takePicture.
     */
    val camera = Camera1View(context)
    val captureButton = button(R.string.camera_capture)
    val switchButton = button(R.string.camera_switch)
    val settingsButton = button(R.string.camera_settings)
    val masksButton = button(R.string.camera_masks)
    /**
     * Starts hidden; only setCounterVisible(true) shows it.
     */
    val masksCounter = TextView(context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.RED)
        visibility = View.GONE
    }
    /**
     * Index 0 is the story tab and index 1 the photo tab; these indexes reach
     * presenter.onTabSelected and are stored as the presenter's tab position.
     */
    val tabs = TabsRecycler(context, listOf(context.getString(R.string.camera_tab_story), context.getString(R.string.camera_tab_photo)))
    val masksView = MasksView(context).apply { visibility = View.GONE }
    /**
     * The presenter hands this to MasksCountConsumer and MasksErrorConsumer.
     */
    val masksWrap = MasksWrap(this)

    /** The gallery's photos, newest first; shown once there are some. */
    val galleryAdapter = GalleryStripAdapter { presenter?.onGalleryPick(it) }
    /**
     * Starts hidden, and only showGallery makes it visible, when it receives a non-empty list.
     */
    val galleryStrip = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = galleryAdapter
        visibility = View.GONE
    }

    /**
     * Children draw in the order they are added, so the camera goes in first and every control
     * lies on top of the preview.
     */
    init {
        setBackgroundColor(Color.BLACK)
        addView(camera, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val top = LinearLayout(context)
        top.addView(settingsButton)
        top.addView(masksButton)
        top.addView(masksCounter)
        addView(top, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        // The 160dp bottom margin is a fixed value; it is not measured from the bottom column's
        // height.
        addView(masksView, LayoutParams(LayoutParams.MATCH_PARENT, Screen.dp(192), Gravity.BOTTOM).apply {
            bottomMargin = Screen.dp(160)
        })
        val bottom = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        bottom.addView(galleryStrip, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(56)))
        val buttons = LinearLayout(context).apply { gravity = Gravity.CENTER }
        buttons.addView(captureButton)
        buttons.addView(switchButton)
        bottom.addView(buttons)
        bottom.addView(tabs, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(48)))
        addView(bottom, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))

        // Each listener receives this view rather than the presenter.
        captureButton.setOnClickListener(CaptureClickListener(this))
        switchButton.setOnClickListener(SwitchClickListener(this))
        settingsButton.setOnClickListener(SettingsClickHandler(this))
        masksButton.setOnClickListener(ToggleClickHandler(this))
        tabs.setOnTabSelected { presenter?.onTabSelected(it) }
    }

    /**
     * The params are LinearLayout ones because every button goes into one of the LinearLayout
     * rows. Example: 12dp padding plus 8dp margins gives 20dp around the text on each side.
     */
    private fun button(text: Int): TextView = TextView(context).apply {
        setText(text)
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
        gravity = Gravity.CENTER
        setPadding(Screen.dp(12), Screen.dp(12), Screen.dp(12), Screen.dp(12))
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(Screen.dp(8), Screen.dp(8), Screen.dp(8), Screen.dp(8))
        }
    }

    fun setCounter(counter: String) {
        masksCounter.text = counter
    }

    fun setCounterVisible(visible: Boolean) {
        masksCounter.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the adapter's items. An empty list hides the strip, and the presenter sends one
     * when the media store can't be read.
     */
    fun showGallery(photos: List<com.vk.mediastore.system.MediaStoreEntry>) {
        galleryAdapter.setItems(photos)
        galleryStrip.visibility = if (photos.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Keeps isToggled and the strip's visibility in step; the presenter calls it with true on open
     * and false on close.
     */
    fun setToggled(toggled: Boolean) {
        isToggled = toggled
        masksView.visibility = if (toggled) View.VISIBLE else View.GONE
    }

    /** Puts the tab that the presenter holds in the middle once the tabs are laid out. */
    fun restoreTab() {
        // post defers the update until the tabs have been through a layout pass.
        tabs.post(TabPositionUpdater(tabs, this))
    }
}
