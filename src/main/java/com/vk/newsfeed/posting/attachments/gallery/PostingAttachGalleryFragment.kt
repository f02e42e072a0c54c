/*
 * Shows device photos in a three-column grid with an album spinner, and acts as the passive view
 * for a presenter it creates in onScreenCreate. Clicks, spinner changes, permission answers and
 * activity results are forwarded to the presenter. The presenter drives the screen back through
 * the show and set methods here. The screen lifecycle is relayed too: onScreenStart calls the
 * presenter's onResume, onScreenResume calls onStart, and onScreenStop calls onPause. Tapping a
 * cell opens a full-screen viewer in a window container, and getViewerItemAt maps viewer positions
 * back to the grid cells on screen.
 */
package com.vk.newsfeed.posting.attachments.gallery

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.vk.attachpicker.AttachResulter
import com.vk.attachpicker.f.ViewerScreen
import com.vk.attachpicker.widget.GridItemDecoration
import com.vk.attachpicker.widget.LocalImageView
import com.vk.attachpicker.widget.MediaStoreItemSmallView
import com.vk.core.extensions.FragmentExt
import com.vk.core.f.CameraUtils
import com.vk.core.f.FileUtils
import com.vk.core.fragments.BaseFragment
import com.vk.core.simplescreen.WindowScreenContainer
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.core.util.TimeoutLock
import com.vk.core.util.ToastUtils
import com.vk.extensions.ViewExt
import com.vk.mediastore.system.AlbumEntry
import com.vk.mediastore.system.MediaStoreEntry
import com.dalsaza.lite.ImagePickerActivity
import com.dalsaza.lite.R
import com.dalsaza.lite.utils.L

import pub.devrel.easypermissions.EasyPermissions

class PostingAttachGalleryFragment : BaseFragment(), ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, ViewerScreen.ViewerListener, PostingAttachGalleryContract.PostingAttachGalleryView, EasyPermissions.PermissionCallbacks {
    /**
     * Checked first in onClick; any click that arrives while it reports locked is dropped.
     */
    private val clickLock = TimeoutLock(1000)
    /**
     * Both adapters are created in onScreenCreate, before the view exists, so onViewCreated can
     * attach them and they survive view re-creation.
     */
    private var albumsAdapter: AttachGalleryAlbumsAdapter? = null
    private var galleryAdapter: AttachGalleryAdapter? = null
    private var albumSpinner: AppCompatSpinner? = null
    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var progressView: View? = null
    private var bottomPanel: View? = null
    private var contentFrame: FrameLayout? = null
    private var counterView: CancelableAttachCounterView? = null
    /**
     * Holds the current spacing decoration so showEntries can remove it before adding a new one;
     * otherwise spacings would stack on each album switch.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private var layoutManager: GridLayoutManager? = null
    private var screenContainer: WindowScreenContainer? = null
    /**
     * The viewer currently pushed into screenContainer; cleared with the other view references in
     * onScreenDestroyView.
     */
    private var viewerScreen: ViewerScreen? = null
    private var presenter: PostingAttachGalleryContract.PostingAttachGalleryPresenterContract? = null
    /**
     * Built with this fragment and attached to the album spinner in onViewCreated.
     */
    private val spinnerListener = SpinnerListener(this)

    /**
     * The host activity must implement AttachResulter, or this cast throws.
     */
    private val attachResulter: AttachResulter
        get() = this.activity as AttachResulter

    /**
     * Drops references into the destroyed view hierarchy. Adapters, layout manager, item
     * decoration, presenter and screenContainer are kept for the next view.
     */
    override fun onScreenDestroyView() {
        titleView = null
        counterView = null
        contentFrame = null
        bottomPanel = null
        progressView = null
        recyclerView = null
        viewerScreen = null
        albumSpinner = null
        super.onScreenDestroyView()
    }

    override fun onScreenStart() {
        super.onScreenStart()
        presenter?.onResume(this.context)
    }

    override fun onScreenStop() {
        presenter?.onPause()
        super.onScreenStop()
    }

    override fun onScreenResume() {
        super.onScreenResume()
        presenter?.onStart()
    }

    /**
     * Inflated with attachToRoot false; the fragment framework adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? = inflater.inflate(R.layout.fragment_posting_attach_gallery, group, false) as View

    /**
     * The cast throws if this is called before onViewCreated or after onScreenDestroyView, when
     * contentFrame is null.
     */
    override fun getContentFrame(): FrameLayout {
        return this.contentFrame as FrameLayout
    }

    override fun getViewerItemAt(position: Int): ViewerScreen.ViewerItem? {
        // Converts an adapter position to a RecyclerView child index. It subtracts
        // layoutManager.findFirstVisibleItemPosition() and then adds back the header count. With a first visible position of 10 and one header,
        // position 12 maps to child 3.
        var localPosition = position - ((this.layoutManager?.findFirstVisibleItemPosition() ?: 0) - (this.galleryAdapter?.getHeaderCount() ?: 0))
        // A negative index means the item is above the first visible row, so it is kept out of range.
        if (localPosition < 0) {
            localPosition = -1
        }
        // Only cells currently attached to the RecyclerView can be returned; a position past the
        // last attached child logs an error and yields null.
        if (localPosition >= 0 && localPosition < (this.recyclerView?.childCount ?: 0)) {
            val item = this.recyclerView?.getChildAt(localPosition) as MediaStoreItemSmallView?
            return if (item != null) {
                ViewerScreen.ViewerItem().apply {
                    this.imageView = item as LocalImageView
                    this.view = item as View
                    this.recyclerView = this@PostingAttachGalleryFragment.recyclerView
                    this.storeEntry = item.getStoreEntry()
                    // Image size is copied only when the cell already knows it; otherwise the
                    // viewer item keeps its own defaults.
                    if (item.hasImageSize()) {
                        this.imageWidth = item.getImageWidth()
                        this.imageHeight = item.getImageHeight()
                    }
                }
            } else {
                null
            }
        } else {
            L.e(*arrayOf("AttachGalleryFragment", "Unable to getTexture imageView for desired position, because it's not being displayed on screen."))
            return null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter sees results only after the base fragment has handled them.
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        presenter?.onPermissionsGranted(requestCode, perms)
    }

    override fun openIntent(intent: Intent) {
        // Results go straight to the host activity's AttachResulter rather than through a fragment
        // result.
        this.attachResulter.deliverResult(intent)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        titleView = view.findViewById(R.id.title)
        albumSpinner = view.findViewById<AppCompatSpinner>(R.id.album_spinner)?.also {
            // albumsAdapter already exists here, because onScreenCreate runs first.
            it.adapter = this.albumsAdapter
            it.setOnItemSelectedListener(this.spinnerListener)
        }

        // These buttons and the counter below share one onClick, which dispatches by view id.
        view.findViewById<View>(R.id.back)?.setOnClickListener(this)
        view.findViewById<View>(R.id.cancel)?.setOnClickListener(this)
        view.findViewById<View>(R.id.attach)?.setOnClickListener(this)
        view.findViewById<View>(R.id.select_photos)?.setOnClickListener(this)
        progressView = view.findViewById(R.id.attach_gallery_progress)
        bottomPanel = view.findViewById(R.id.attach_gallery_bottom_panel)
        contentFrame = view.findViewById(R.id.posting_gallery_content_frame)

        counterView = view.findViewById<CancelableAttachCounterView>(R.id.attach_counter)?.also {
            it.setOnClickListener(this)
        }

        // Three columns, matching the 3 passed to AttachGalleryAdapter and GridItemDecoration.
        this.layoutManager = GridLayoutManager(activity, 3).apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // When the adapter reports a full-span first item, position 0 takes all 3
                    // columns and the next three cells fill the following row. Every other cell
                    // takes one column.
                    if (position == 0 && galleryAdapter?.isFirstItemFullSpan() == true) {
                        return 3 //first one spans the entire row
                    }
                    return 1
                }
            })
        }

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.let {
            it.adapter = this.galleryAdapter
            it.layoutManager = this.layoutManager
            // Tells the RecyclerView that adapter changes do not alter its own size, so it can
            // skip relayouting itself on content updates.
            it.setHasFixedSize(true)
        }

        FragmentExt.applyTheme(this, view, VKThemeHelper.getTheme())
        // The composer's "Camera" (id 10) asks for a photo taken at once; it comes back as a pick.
        if (bundle == null && arguments?.getBoolean("takePhoto") == true) {
            presenter?.onCameraClick()
        }
    }

    override fun showToast(text: String) {
        ToastUtils.show(text)
    }

    override fun onAlbumsLoaded(albums: List<AlbumEntry>) {
        this.albumsAdapter?.setAlbums(albums)
    }

    override fun showEntries(entries: List<MediaStoreEntry>, withCamera: Boolean) {
        itemDecoration?.let {
            recyclerView?.removeItemDecoration(it)
            itemDecoration = null
        }
        // The decoration is rebuilt on every call so that its third argument follows withCamera: 1
        // with the camera cell and 0 without.
        itemDecoration = GridItemDecoration(Screen.dp(4), 3, if (withCamera) 1 else 0, 0, false)
        recyclerView?.addItemDecoration(itemDecoration!!)
        this.galleryAdapter?.setWithCamera(withCamera)
        this.galleryAdapter?.setEntries(entries)
        // Jumps back to the top so that a newly shown album starts at its first entry.
        this.recyclerView?.scrollToPosition(0)
    }

    override fun postAction(action: () -> Unit, delay: Long) {
        // View.postDelayed runs the action on the main thread; if the RecyclerView is gone,
        // nothing is scheduled.
        recyclerView?.postDelayed(action, delay)
    }

    fun getPresenter(): PostingAttachGalleryContract.PostingAttachGalleryPresenterContract? {
        return presenter
    }

    override fun refreshGallery() {
        this.galleryAdapter?.refresh()
    }

    override fun onScreenCreate(bundle: Bundle?) {
        super.onScreenCreate(bundle)
        albumsAdapter = AttachGalleryAlbumsAdapter()
        // The gallery adapter receives the presenter's selection context, the presenter itself
        // twice, and the 3-column count.
        presenter = PostingAttachGalleryPresenter(this).also {
            galleryAdapter = AttachGalleryAdapter(it.getSelectionContext(), it, 3, it)
        }
    }

    override fun openPhotoPicker() {
        val intentPhoto = Intent(activity, ImagePickerActivity::class.java)
        intentPhoto.putExtra("type", 2)
        // The result for request code 11 comes back through onActivityResult to the presenter.
        startActivityForResult(intentPhoto, 11)
    }

    override fun openViewer(position: Int) {
        // Adapter positions include header cells, so the header count is subtracted. For example,
        // with one header, tapping position 4 opens entry 3 of itemCount − 1 entries. Out-of-range
        // positions and placeholder entries open nothing.
        val entryPosition = position - (galleryAdapter?.getHeaderCount() ?: 0)
        val itemCount = (galleryAdapter?.itemCount ?: 0) - (galleryAdapter?.getHeaderCount() ?: 0)
        val entry = if (entryPosition < 0 || itemCount <= entryPosition) null else galleryAdapter?.getEntry(entryPosition)
        if (entry != null && !entry.isPlaceholder()) {
            // The container is created once and reused. With no host activity, nothing opens.
            if (screenContainer == null) {
                screenContainer = WindowScreenContainer(activity ?: return)
            }
            // A second tap while the viewer is showing is ignored, so viewers do not stack.
            if (screenContainer?.isShowing() == true) {
                return
            }
            screenContainer?.show()
            val viewerData: List<MediaStoreEntry> = galleryAdapter?.getEntries() ?: mutableListOf<MediaStoreEntry>()
            // The viewer gets the adapter's full entry list and starts at entryPosition, so it can
            // page through the whole album. Its controls are turned off.
            viewerScreen = ViewerScreen(viewerData, entryPosition, presenter?.getSelectionContext(), this, false, false, false, 0L, false, false).apply {
                setControlsEnabled(false)
                setAttachResulter(this@PostingAttachGalleryFragment.attachResulter)
                screenContainer?.pushScreen(this)
                start()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        presenter?.onPermissionsDenied(requestCode, perms)
    }

    override fun setBottomPanelVisible(visible: Boolean) {
        bottomPanel?.let{
            ViewExt.setVisible(it, visible)
        }
    }

    override fun updateViewVisibility(previousPosition: Int, currentPosition: Int) {
        // -1 means there is no earlier viewer position, so neither cell is touched.
        if (previousPosition == -1) {
            return
        }
        // The previous cell is restored and the cell now shown in the viewer is hidden while keeping
        // its layout space.
        getViewerItemAt(previousPosition)?.view?.setVisibility(View.VISIBLE)
        getViewerItemAt(currentPosition)?.view?.setVisibility(View.INVISIBLE)
    }

    override fun setCounterVisible(visible: Boolean) {
        counterView?.let {
            ViewExt.setVisible(it, visible)
        }
    }

    /**
     * The spinner and the title take turns: showing the albums hides the title, and hiding them
     * shows it.
     */
    override fun setAlbumsVisible(visible: Boolean) {
        albumSpinner?.let {
            ViewExt.setVisible(it, visible)
        }

        titleView?.let {
            ViewExt.setVisible(it, !visible)
        }
    }

    override fun setRecyclerVisible(visible: Boolean) {
        recyclerView?.let{
            ViewExt.setVisible(it, visible)
        }
    }

    override fun setProgressVisible(visible: Boolean) {
        progressView?.let{
            ViewExt.setVisible(it, visible)
        }
    }

    override fun setContainerVisible(visible: Boolean) {
        contentFrame?.let{
            ViewExt.setVisible(it, visible)
        }
    }

    override fun openMediaCapture(isPhotoMode: Boolean) {
        // Photo mode opens the in-app picker with request code 10. Otherwise the system
        // video-capture intent is used, but only if some activity can handle it.
        if (isPhotoMode) {
            val intent = Intent(activity, ImagePickerActivity::class.java).apply {
                putExtra("type", 0)
            }
            startActivityForResult(intent, 10)
            return
        }
        val intent = Intent("android.media.action.VIDEO_CAPTURE")
        val packageManager = activity?.packageManager ?: return
        if (intent.resolveActivity(packageManager) == (null as Any?)) {
            return
        }
        // The capture file's Uri goes into the "output" extra, and the paired first value becomes
        // the request code that onActivityResult later hands to the presenter.
        val pair = CameraUtils.createCaptureFile(true)
        intent.putExtra("output", FileUtils.toUri(pair.second) as Parcelable)
        pair?.first?.let {
            startActivityForResult(intent, it)
        }
    }

    fun setAlbumSpinnerEnabled(enabled: Boolean) {
        // Only toggles the spinner's enabled state; the call does nothing while no view exists.
        albumSpinner?.setEnabled(enabled)
    }

    override fun onClick(view: View?) {
        if (clickLock.isLocked()) {
            return
        }
        val id = view?.getId()
        // Back and Attach both go to onAttachClick; Cancel only finishes the host activity.
        if (id != null && id == R.id.back
                || id != null && id == R.id.attach) {
            presenter?.onAttachClick()
        } else if (id != null && id == R.id.cancel) {
            activity?.finish()
        } else if (id != null && id == R.id.attach_counter) {
            presenter?.onCounterClick()
        } else if (id != null && id == R.id.select_photos) {
            presenter?.onSelectPhotosClick()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The presenter receives the raw grant results after the base fragment has seen them.
        presenter?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun setCount(count: Int) {
        // Does nothing while the view is gone, since counterView is cleared in
        // onScreenDestroyView.
        counterView?.setCount(count)
    }

    override fun setAlbumSelection(position: Int) {
        // Moves the spinner to the given album index; it is ignored while no view exists.
        albumSpinner?.setSelection(position)
    }

    companion object
}
