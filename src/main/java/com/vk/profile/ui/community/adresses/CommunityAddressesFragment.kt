/*
 * Shows a community's addresses as clustered map markers, with a draggable list sheet and a card
 * sheet for one address, driven by a presenter chosen in onCreate from the fragment arguments.
 * onCreateView wires the views and sheet behaviors, gets the map asynchronously (which then runs
 * initMap and presenter.onMapReady) and starts loading addresses. Presenter callbacks update the
 * adapter or map, then hand the event to the FragmentState held in the state field. IdleState
 * waits 500 ms, then enters OldAddressState, MainAddressState or PendingErrorState; the last
 * switches to ContentState once the list has loaded. The shared fields selectedState and
 * boundsAnimating coordinate camera animations between the my-location button, fitBoundsTo and the
 * camera-move listener.
 */
package com.vk.profile.ui.community.adresses

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.vk.core.fragments.BaseFragment
import com.vk.core.ui.VkBottomSheetBehavior
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.core.util.getTintedDrawable
import com.vk.dto.profile.Address
import com.vk.dto.profile.PlainAddress
import com.vk.extensions.setupNavigation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.view.ViewTreeObserver
import com.vk.imageloader.VKImageLoader
import com.vk.lists.DefaultErrorView
import com.vk.lists.FooterEmptyViewProvider
import com.vk.lists.FooterErrorViewProvider
import com.vk.lists.FooterLoadingViewProvider
import com.vk.lists.OnRetryClickListener
import com.vk.lists.PaginatedRecyclerAdapter
import com.vk.navigation.base.FragmentWithoutBottomMenuBar
import com.vk.permission.PermissionHelper
import com.vk.profile.tracker.ProfileTracker
import com.vk.profile.view.CommunityAddressView
import com.vk.profile.data.AddressClusterAdapter
import com.vk.profile.presenter.community.CommunityAddressPresenter
import com.vk.profile.presenter.community.CommunityOldAddressSupportPresenter
import com.vk.profile.ui.community.adresses.clustering.HackedNonHierarchicalDistanceBasedAlgorithm
import com.vk.profile.utils.AddressesUtils
import com.dalsaza.lite.R
import com.dalsaza.lite.data.VKList

class CommunityAddressesFragment : BaseFragment(), FragmentWithoutBottomMenuBar, CommunityAddressView {

    companion object {

        /**
         * Starting camera zoom, and also the lowest zoom that moveMapTo will animate to.
         */
        private const val MAP_INITIAL_ZOOM = 13f
        /**
         * Negative 4 dp; updateListBehavior uses it as the list's minOffset once the list content
         * is at least as tall as the recycler.
         */
        val sideOffset = -Screen.dp(4)
    }

    /**
     * One screen mode. The fragment forwards every event to the current state, so only the
     * overridden methods react; the rest are no-ops. A state switches mode by assigning the
     * fragment's state field and calling enter on the new value. handleBack returning false makes
     * onBackPressed finish the fragment.
     */
    interface FragmentState {

        fun enter()

        fun onMainAddress(address: Address) {}

        fun onError(e: Throwable) {}

        fun showAddress(fromList: Boolean, address: PlainAddress) {}

        fun onMapMoved() {}

        fun onMapAddressesReady()

        fun showContent() {}

        fun onCloseClick() {}

        fun onAddressesLoaded() {}

        fun handleBack() : Boolean = false

        fun isMapLocked() : Boolean = false
    }


    lateinit var presenter: CommunityAddressPresenter

    /**
     * Used as the map's bottom padding before any item height is known, and in working out the
     * list's fully opened offset.
     */
    private val defaultBottomOffset = Screen.dp(86)
    override lateinit var paginatedView: AddressesPaginatedView
        private set

    /**
     * Set by the list callbacks before the state is notified, so PendingErrorState can tell
     * whether to move to ContentState.
     */
    private var addressesLoaded: Boolean = false

    /**
     * Called by the adapter's updateSize with an item height and the list height. The item height
     * goes to mapPaddingTop, which initMap turns into the map's bottom padding. The list height
     * goes to listOffset. The list sheet's limits are then recomputed.
     */
    val sizeListener: (Int, Int) -> Unit = { itemHeight, listHeight ->
        mapPaddingTop = itemHeight
        listOffset = listHeight
        updateListBehavior()
    }


    // MAP CONTROLS AND MAP CLUSTERER
    private var googleMap: GoogleMap? = null
    private var clusterManager: ClusterManager<AddressClusterAdapter>? = null
    private var renderer: AddressesRenderer? = null
    /**
     * The cluster of same-position markers being cycled through, with clusterIndex as the shown
     * item. It is null after a single-item tap or a tap on a spread-out cluster. The renderer
     * reads it through the selected-cluster provider.
     */
    private var clusterCluster: Cluster<AddressClusterAdapter>? = null
    private var clusterIndex: Int = 0
    /**
     * True while a camera animation started here is running, so the camera-move-start listener
     * does not reset selectedState during it.
     */
    var boundsAnimating: Boolean = false
    /**
     * 0 means nothing framed, 1 means framed by fitBoundsTo, 2 means centered by the my-location
     * button. fitBoundsTo only acts at 0. A user or other camera move outside such an animation,
     * or a cancelled animation, puts it back to 0.
     */
    var selectedState: Int = 0
    private var mapPaddingTop = 0
    private var listOffset = 0
    /**
     * Set in initMap; updateMapPadding restores it after its temporary padding for zooming to the
     * addresses.
     */
    var mapBottomPadding = 0

    // Fragment layout components
    private lateinit var state: FragmentState
    private lateinit var contentView: View
    private lateinit var mapFrame: View
    private lateinit var recyclerFrame: View
    private lateinit var progress: View
    private lateinit var toolbar: Toolbar
    private lateinit var addressesRecycler: RecyclerView
    private lateinit var errorView: DefaultErrorView
    private lateinit var fullAddress: FullAddressView
    private lateinit var listHeader: View
    private var addressesAdapter: AddressesAdapter? = null
    private lateinit var wrapperAdapter: PaginatedRecyclerAdapter<AddressesAdapter>
    lateinit var listBehavior: AddressesListBehavior<RecyclerView>
    lateinit var addressBehavior: VkBottomSheetBehavior<View>
    /**
     * Created with the looper of the thread building the fragment; it runs IdleState's delayed
     * start.
     */
    private val handler = Handler()
    private var addressId: Int = 0
    private var googleWatermark: View? = null
    private var googleCopyrights: View? = null
    private lateinit var mainAddress: Address
    /**
     * The marker icon from the "url" argument. It can arrive before or after the renderer exists,
     * so both the onCreate subscriber and initMap pass it to the renderer.
     */
    private var mapBitmap: Bitmap? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is released with the view, not when the fragment itself is destroyed.
        presenter.onDestroy()
    }

    /**
     * Runs once, from the getMapAsync callback. It needs mainAddress, which onCreate sets, and
     * uses whatever mapPaddingTop has been measured so far.
     */
    private fun initMap(map: GoogleMap?) {
        googleWatermark = mapFrame.findViewWithTag("GoogleWatermark")
        googleCopyrights = mapFrame.findViewWithTag("GoogleCopyrights")
        val oldAddress = arguments!!.getBoolean("old_address", false)
        if (oldAddress) {
            googleWatermark?.visibility = View.GONE
            googleCopyrights?.visibility = View.GONE
        }

        clusterManager = ClusterManager<AddressClusterAdapter>(activity, map)
        // The "selected" marker collection holds the single highlight marker that selectCluster
        // draws; tapping that marker removes the highlight.
        val deselectStyle = clusterManager?.markerManager?.newCollection("selected")
        deselectStyle?.setOnMarkerClickListener {
            selectCluster(null)
            true
        }
        renderer = AddressesRenderer(context!!, map, clusterManager)
        renderer?.setSelectedClusterProvider { clusterCluster }
        clusterManager?.setRenderer(renderer)
        val algorithm = HackedNonHierarchicalDistanceBasedAlgorithm<AddressClusterAdapter>()
        clusterManager?.setAlgorithm(algorithm)
        // mapBitmap may still be null here if the download has not finished; the onCreate
        // subscriber sets the icon later in that case.
        renderer?.setIcon(mapBitmap)

        // configure map UI controls
        map?.uiSettings?.setCompassEnabled(true)
        map?.uiSettings?.setMyLocationButtonEnabled(true)
        map?.uiSettings?.setZoomControlsEnabled(false)
        map?.uiSettings?.setMapToolbarEnabled(false)
        map?.uiSettings?.setRotateGesturesEnabled(false)

        // let the cluster manager handle camera and marker events
        map?.setOnCameraIdleListener(clusterManager)
        map?.setOnMarkerClickListener(clusterManager)

        // A single marker opens its card and is highlighted. clusterCluster is cleared so the next
        // cluster tap starts its cycle from the first item.
        clusterManager?.setOnClusterItemClickListener { item ->
            clusterCluster = null
            state.showAddress(false, item.address)
            selectCluster(item)
            true
        }

        // Builds the bounding box of the cluster's items: maxx and minx hold latitudes, maxy and
        // miny hold longitudes. Items at (55.7, 37.6) and (55.7, 37.6) are stacked, so their card
        // opens and later taps cycle through them. Items at (55.7, 37.6) and (55.8, 37.5) give the
        // bounds (55.7, 37.5) to (55.8, 37.6), and the camera animates there.
        clusterManager?.setOnClusterClickListener { cluster: Cluster<AddressClusterAdapter> ->
            var isSameItems = true
            var maxx: Double = cluster.items.first().position.latitude
            var minx: Double = cluster.items.first().position.latitude
            var maxy: Double = cluster.items.first().position.longitude
            var miny: Double = cluster.items.first().position.longitude

            cluster.items.forEach {
                if (it.position.latitude > maxx) {
                    maxx = it.position.latitude
                }
                if (it.position.latitude < minx) {
                    minx = it.position.latitude
                }

                if (it.position.longitude > maxy) {
                    maxy = it.position.longitude
                }
                if (it.position.longitude < miny) {
                    miny = it.position.longitude
                }
                // Once the box has grown past a single point it can't shrink back, so the flag
                // stays false after its first false.
                if (isSameItems)
                    isSameItems = (maxx == minx && maxy == miny)
            }
            if (isSameItems) {
                // A repeated tap on the same stacked cluster, matched by position, advances to the
                // next item instead of restarting at the first.
                if (clusterCluster?.position == cluster.position) {
                    showNextCluster()
                    return@setOnClusterClickListener true
                } else {
                    clusterCluster = cluster
                    clusterIndex = 0
                    val clusterItem = cluster.items.first()
                    state.showAddress(false, clusterItem.address)
                    selectCluster(clusterItem)
                }
            } else {
                clusterCluster = null
                val bounds = LatLngBounds(LatLng(minx, miny), LatLng(maxx, maxy))
                map?.run { AddressesUtils.animateToBounds(bounds, this) }
            }
            true
        }

        // move camera to the main address
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(mainAddress.latitude, mainAddress.longitude), MAP_INITIAL_ZOOM))
        // Any camera move not caused by this fragment's own animations resets selectedState, so
        // fitBoundsTo may frame again. Only gesture moves are reported to the state.
        map?.setOnCameraMoveStartedListener(object : GoogleMap.OnCameraMoveStartedListener {
            override fun onCameraMoveStarted(reason: Int) {
                if (!boundsAnimating)
                    selectedState = 0
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
                    state.onMapMoved()
            }
        })
        if (map != null) {
            // Returning true tells the map the click is handled, so only this animation runs. The
            // click does nothing without a location fix or while the state locks the map.
            map.setOnMyLocationButtonClickListener(object : GoogleMap.OnMyLocationButtonClickListener {
                override fun onMyLocationButtonClick(): Boolean {
                    if (map.myLocation == null || state.isMapLocked()) return true
                    // State 2 keeps fitBoundsTo from reframing until the camera is moved by
                    // something else or this animation is cancelled.
                    selectedState = 2
                    boundsAnimating = true
                    map.animateCamera(CameraUpdateFactory.newLatLng(LatLng(map.myLocation.latitude, map.myLocation.longitude)), object : GoogleMap.CancelableCallback {
                        override fun onFinish() {
                            boundsAnimating = false
                        }

                        override fun onCancel() {
                            boundsAnimating = false
                            selectedState = 0
                        }
                    })
                    return true
                }
            })
        }
        // set map paddings
        mapBottomPadding = if (mapPaddingTop == 0) defaultBottomOffset else mapPaddingTop + Screen.dp(8)
        map?.setPadding(0, 0, 0, mapBottomPadding)
    }

    private fun moveMapTo(address: PlainAddress) {
        // Keeps the current zoom if it is closer in than 13. A camera at 10 animates at 13, a
        // camera at 16 stays at 16, and with no map the zoom is 13.
        val zoom = Math.max(googleMap?.cameraPosition?.zoom ?: MAP_INITIAL_ZOOM, MAP_INITIAL_ZOOM)
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(address.latitude, address.longitude), zoom))
    }

    /**
     * Clears the "selected" collection, then for a non-null item adds one centered marker with the
     * renderer's selected icon. Its zIndex of 10 draws it over markers with lower zIndex. Passing
     * null only clears the highlight.
     */
    private fun selectCluster(item: AddressClusterAdapter?) {
        val clearStyle = clusterManager?.markerManager?.getCollection("selected")
        clearStyle?.clear()
        if (item != null) {
            val deselectStyle =
                clusterManager?.markerManager?.getCollection("selected")
            deselectStyle?.run {
                addMarker(MarkerOptions().position(item.position).anchor(0.5f, 0.5f).icon(renderer?.getSelectedIcon()).zIndex(10f))
            }
        }
    }

    private fun getContentHeight() =
        contentView.measuredHeight


    /**
     * Steps clusterIndex modulo the cluster size and walks the items iterator that many steps. For
     * a cluster of 3 at index 2, the index becomes 3 % 3 = 0, giving the first item again. The
     * order follows the cluster's item iteration.
     */
    private fun showNextCluster() {
        clusterCluster?.run {
            clusterIndex++
            clusterIndex %= size
            var count = clusterIndex
            val iterator = items.iterator()
            while (count != 0) {
                iterator.next()
                count--
            }
            val nextItem = iterator.next()
            selectCluster(nextItem)
            state.showAddress(false, nextItem.address)
        }
    }

    /**
     * Derives the list sheet's offsets from the content height and the measured sizes. With
     * content 2000, mapPaddingTop 300 and a default offset of 258 px, max and min start at
     * min(1700, 1742) = 1700. With a recycler of 1800 and listOffset 1000, the middle offset is
     * 900 and min is 1800 − 1000 − 24 dp. min is then clamped to be no greater than max.
     */
    private fun updateListBehavior() {
        val behavior = listBehavior
        val recyclerItemsView = addressesRecycler
        behavior.reset()
        val fullContentHeight = getContentHeight()
        // Equals the content height minus the larger of mapPaddingTop and defaultBottomOffset.
        val openedAsFull = Math.min(fullContentHeight - mapPaddingTop, fullContentHeight - defaultBottomOffset)
        behavior.maxOffset = openedAsFull
        behavior.minOffset = behavior.maxOffset
        // A middle stop is set only when the list is taller than half the recycler.
        if (listOffset > recyclerItemsView.measuredHeight / 2)
            behavior.setMiddleOffset(recyclerItemsView.measuredHeight / 2)
        behavior.minOffset = if (listOffset < recyclerItemsView.measuredHeight)
            recyclerItemsView.measuredHeight - listOffset - Screen.dp(24)
        else
            sideOffset

        if (behavior.minOffset > behavior.maxOffset)
            behavior.minOffset = behavior.maxOffset
    }

    /**
     * Sets a bottom padding so zoomToAddresses fits the markers into the area above the list, then
     * puts mapBottomPadding back. With listOffset 400 and content 2000, the padding is min(400 +
     * 16 dp, 1000).
     */
    private fun updateMapPadding() {
        var offset = Math.min(listOffset + Screen.dp(16), getContentHeight() / 2)
        offset = if (offset == 0) getContentHeight() / 2 else offset
        googleMap?.setPadding(0, 0, 0, offset)
        googleMap?.run {
            AddressesUtils.zoomToAddresses(this, presenter.getMapAddresses(), presenter.getLocation(), null)
        }
        googleMap?.setPadding(0, 0, 0, mapBottomPadding)
    }

    /**
     * Replaces every cluster item; a null list leaves the map without markers. cluster() then
     * redraws them.
     */
    private fun showAddressesOnMap(addresses: List<PlainAddress>?) {
        clusterManager?.clearItems()
        addresses?.forEach {
            val clusterItem = AddressClusterAdapter(it)
            clusterManager?.addItem(clusterItem)
        }
        clusterManager?.cluster()
    }

    /**
     * Always consumes Back: the state handles it first, and otherwise the fragment finishes.
     */
    fun onBackPressed(): Boolean {
        if (state.handleBack()) {
            return true
        }
        finish()
        return true
    }

    /**
     * Returns false when there is no device location or when a framing is already active, so the
     * caller falls back to moveMapTo. Otherwise it frames the box spanning the device and the
     * address and sets selectedState to 1. googleMap is non-null here because center came from it.
     */
    private fun fitBoundsTo(b: PlainAddress): Boolean {
        val center = googleMap?.myLocation ?: return false
        if (selectedState != 0) return false

        val maxlat = Math.max(center.latitude, b.latitude)
        val minlat = Math.min(center.latitude, b.latitude)
        val maxlong = Math.max(center.longitude, b.longitude)
        val minlong = Math.min(center.longitude, b.longitude)

        val bounds = LatLngBounds(LatLng(minlat, minlong), LatLng(maxlat, maxlong))
        selectedState = 1
        boundsAnimating = true
        AddressesUtils.animateToBounds(bounds, googleMap!!, object : GoogleMap.CancelableCallback {

            override fun onFinish() {
                boundsAnimating = false
            }

            override fun onCancel() {
                boundsAnimating = false
                selectedState = 0
            }
        })
        return true
    }

    @SuppressLint("MissingPermission")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
            2131493197,
            container, false
        )
        contentView = view
        fullAddress = view.findViewById(R.id.full_address)
        addressesRecycler = view.findViewById(R.id.addresses_recycler)
        toolbar = view.findViewById(R.id.toolbar)
        mapFrame = view.findViewById(R.id.map_frame)
        listHeader = view.findViewById(R.id.list_header)
        progress = view.findViewById(R.id.progress)
        errorView = DefaultErrorView(view.context)
        view.findViewById<ViewGroup>(R.id.error_frame).addView(errorView)
        recyclerFrame = view.findViewById(R.id.recycler_frame)
        val closeBtn = view.findViewById<ImageView>(R.id.close_full_btn)
        closeBtn.setImageDrawable(activity?.getTintedDrawable(2131231556, 2131099770))
        closeBtn.setOnClickListener {
            state.onCloseClick()
        }
        // create and init behaviors
        listBehavior = AddressesListBehavior()
        (recyclerFrame.layoutParams as CoordinatorLayout.LayoutParams).behavior = listBehavior

        // This behavior drives the single-address card sheet.
        addressBehavior = VkBottomSheetBehavior(view.context, null)
        (fullAddress.layoutParams as CoordinatorLayout.LayoutParams).behavior = addressBehavior

        toolbar.setupNavigation(this, View.OnClickListener { onBackPressed() })
        toolbar.setTitle(2131820660)
        // Reuses a map fragment already in the child fragment manager and only adds a new one when
        // none exists.
        val existingMap = childFragmentManager.findFragmentById(R.id.map_frame) as? SupportMapFragment
        run {
            (existingMap ?: SupportMapFragment.newInstance()).run {
                if (existingMap == null) this@CommunityAddressesFragment.childFragmentManager.beginTransaction().add(R.id.map_frame, this).commit()
                getMapAsync {
                    googleMap = it
                    // The my-location layer starts on only if fine location is already granted;
                    // the permission callback turns it on and starts location updates once
                    // granted. initMap runs before presenter.onMapReady, so the cluster manager
                    // exists by then.
                    it.setMyLocationEnabled(!PermissionHelper.isAnyPermissionMissing(activity!!, arrayOf("android.permission.ACCESS_FINE_LOCATION")))
                    initMap(googleMap)
                    presenter.onMapReady()
                    PermissionHelper.checkAndRequestPermissionsWithCallback(activity, arrayOf("android.permission.ACCESS_FINE_LOCATION"), -1,
                            2131822023, {
                        googleMap?.setMyLocationEnabled(true)
                        presenter.startLocationUpdates()
                    })
                }
            }
        }
        // Each layout pass re-measures through updateSize before the children are placed, so
        // sizeListener sees current heights.
        val addressesLayoutManager = object : LinearLayoutManager(activity!!) {

            override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                addressesAdapter?.updateSize(addressesRecycler, sizeListener)
                super.onLayoutChildren(recycler, state)
            }
        }
        addressesRecycler.layoutManager = addressesLayoutManager
        // animate list header showing/hiding
        val listFadeThreshold = Screen.dp(12)
        // If the list is shorter than the content, there is no header and no shift. If the list is
        // expanded, the header is opaque. Otherwise the recycler slides down as the frame top
        // rises above half the content height: with content 2000 and top 500, the progress is 0.5,
        // giving (header − 12 dp) × 0.5. The header fades in under the toolbar: with toolbar
        // bottom 200 and top 100, the alpha is 0.5.
        listBehavior.setOnScrollListener(object : AddressesListBehavior.OnScrollListener {

            override fun onScroll() {
                when {
                    listOffset < getContentHeight() -> {
                        addressesRecycler.translationY = 0f
                        listHeader.visibility = View.INVISIBLE
                    }
                    listBehavior.isExpanded() -> listHeader.alpha = 1.0f
                    else -> {
                        if (recyclerFrame.top < getContentHeight() / 2) {
                            var progress = 1.0f - recyclerFrame.top.toFloat() / (getContentHeight() / 2)
                            if (progress < 0f) {
                                progress = 0f
                            }
                            addressesRecycler.translationY = (listHeader.height - listFadeThreshold) * progress
                        } else {
                            addressesRecycler.translationY = 0f
                        }
                        if (recyclerFrame.top < toolbar.bottom) {
                            listHeader.alpha = 1.0f - recyclerFrame.top.toFloat() / toolbar.bottom
                            listHeader.visibility = View.VISIBLE
                        } else {
                            listHeader.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        })
        errorView.setRetryClickListener(OnRetryClickListener {
            presenter.loadAddresses()
        })
        // Both sheets start hidden; the states reveal them later.
        addressBehavior.setHideable(true)
        addressBehavior.setState(VkBottomSheetBehavior.STATE_HIDDEN)
        listBehavior.setState(AddressesListBehavior.STATE_HIDDEN, false)
        // A tapped row opens its card like a marker tap, with fromList true, and highlights a
        // marker at its position.
        addressesAdapter = AddressesAdapter {
            state.showAddress(true, it)
            selectCluster(AddressClusterAdapter(it))
        }
        // Wraps the adapter with footer error, loading and empty views; a footer retry reloads the
        // addresses.
        wrapperAdapter = PaginatedRecyclerAdapter<AddressesAdapter>(addressesAdapter!!,
                FooterErrorViewProvider.DEFAULT,
                FooterLoadingViewProvider.DEFAULT,
                FooterEmptyViewProvider.DEFAULT,
                OnRetryClickListener {
                    presenter.loadAddresses()
                }
        )
        addressesRecycler.run {
            adapter = wrapperAdapter
        }

        // The state is set before presenter.loadAddresses, so the lateinit state exists before any
        // presenter callback.
        state = IdleState()
        state.enter()
        // Once the screen is laid out its sizes are known.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself so the sizes are applied only on the first layout.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                updateListBehavior()
                updateMapPadding()
            }
        })
        paginatedView = AddressesPaginatedView(addressesRecycler, wrapperAdapter, this)
        // load addresses
        presenter.loadAddresses()
        // Shows the list area and its header right away instead of the progress view.
        setLoadingState(false)
        return view
    }

    /**
     * The starting state. It hides both sheets, then after 500 ms picks the next state from the
     * arguments. Until then, map addresses only refit the camera, and every other event falls to
     * the interface defaults.
     */
    inner class IdleState : FragmentState {

        /**
         * "old_address" leads to OldAddressState. A "show_main_address" key opens the main address
         * framed with the device location, with a PendingErrorState to return to. Otherwise
         * PendingErrorState is entered directly.
         */
        fun initState() {
            if (arguments!!.getBoolean("old_address", false)) {
                state = OldAddressState(mainAddress)
                state.enter()
                return
            }
            state = if (arguments!!.containsKey("show_main_address")) {
                val nextState = PendingErrorState()
                listBehavior.hide()
                MainAddressState(true, nextState, mainAddress)
            } else {
                PendingErrorState()
            }
            state.enter()
        }

        override fun enter() {
            listBehavior.setState(AddressesListBehavior.STATE_HIDDEN, false)
            addressBehavior.setState(VkBottomSheetBehavior.STATE_HIDDEN)
            handler.postDelayed({ initState() }, 500)
        }

        override fun onMapAddressesReady() {
            updateMapPadding()
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the address id, the old-address flag and the main address from the arguments; the
        // flag picks the presenter type.
        addressId = arguments!!.getInt("address_id")
        val oldAddress = arguments!!.getBoolean("old_address")

        mainAddress = arguments!!.getParcelable("main_address")

        presenter = if (oldAddress)
            CommunityOldAddressSupportPresenter(addressId, this)
        else
            CommunityAddressPresenter(addressId, this)
        val url = arguments!!.getString("url")
        // Downloads the icon, scales it to 28 dp square, then applies BitmapTransformer and
        // PlaceholderTransformer on the io scheduler, and delivers the result on the main thread.
        if (url != null) VKImageLoader.getBitmap(Uri.parse(url))
            .map { Bitmap.createScaledBitmap(it, Screen.dp(28), Screen.dp(28), true) }
            .map(BitmapTransformer)
            .map(PlaceholderTransformer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mapBitmap = it
                renderer?.setIcon(mapBitmap)
            }, {})
        ProfileTracker.trackCommunityAddresses(addressId)
    }

    override fun onLocationChanged(location: Location?) {
        // A null location, or one whose provider is "NO_LOCATION", clears the location from both
        // the list and the card.
        if (location != null && location.provider != "NO_LOCATION") {
            addressesAdapter?.setLocation(location)
            fullAddress.location = location
        } else {
            addressesAdapter?.setLocation(null)
            fullAddress.location = null
        }
    }

    override fun onMainAddressLoaded(address: Address) {
        // Only MainAddressState acts on this, refreshing its card when the ids match.
        state.onMainAddress(address)
    }

    override fun onAddressesLoaded(addresses: VKList<Address>) {
        addressesAdapter?.setItems(addresses)
        addressesAdapter?.updateSize(addressesRecycler, sizeListener)
        // The flag is set before the state is notified, so tryShowLoadedAddresses sees it.
        addressesLoaded = true
        state.onAddressesLoaded()
    }

    override fun onError(e: Throwable) {
        state.onError(e)
    }

    override fun onMapAddressesLoaded(addresses: List<PlainAddress>?) {
        // The markers are replaced first, then the state reacts. Idle, PendingError and Content
        // refit the camera; MainAddressState and OldAddressState leave it where it is.
        showAddressesOnMap(addresses)
        state.onMapAddressesReady()
    }

    override fun onAddressesPageLoaded(addresses: List<Address>?, clear: Boolean) {
        // The clear flag is passed straight to the adapter.
        addressesAdapter?.addItems(addresses, clear)
        addressesAdapter?.updateSize(addressesRecycler, sizeListener)
        addressesLoaded = true
        state.onAddressesLoaded()
    }

    /**
     * An empty result still shows a list holding the main address alone.
     */
    override fun onAddressesEmpty() {
        val addresses = VKList<Address>()
        addresses.add(mainAddress)
        onAddressesLoaded(addresses)
    }

    override fun onAddressesError() {
        ToastUtils.show(2131821200)
        // With a card open, the error toast also closes it and returns to that state's next state.
        if (state is MainAddressState) {
            state.handleBack()
        }
    }

    override fun getViewContext(): FragmentActivity {
        return activity!!
    }

    /**
     * Always hides the error view and shows the map and list frames; active switches between the
     * progress view and the list with its header.
     */
    override fun setLoadingState(active: Boolean) {
        errorView.visibility = View.GONE
        recyclerFrame.visibility = View.VISIBLE
        mapFrame.visibility = View.VISIBLE
        if (active) {
            addressesRecycler.visibility = View.GONE
            progress.visibility = View.VISIBLE
            listHeader.visibility = View.GONE
        } else {
            progress.visibility = View.GONE
            listHeader.visibility = View.VISIBLE
            addressesRecycler.visibility = View.VISIBLE
        }
    }

    /**
     * Waits for the list before showing content. An error while this is the current state shows
     * the error view over the hidden list and map. An error delegated here while another state is
     * current is stored and replayed when this state is entered.
     */
    inner class PendingErrorState : FragmentState {
        private var pendingError: Throwable? = null

        override fun enter() {
            showContent()
        }

        override fun onError(e: Throwable) {
            if (state == this) {
                errorView.setVisibility(View.VISIBLE)
                recyclerFrame.setVisibility(View.INVISIBLE)
                mapFrame.setVisibility(View.INVISIBLE)
            } else {
                pendingError = e
            }
        }

        override fun onMapAddressesReady() {
            updateMapPadding()
        }

        override fun showContent() {
            if (pendingError != null) {
                // state is this object here, because enter runs after the assignment, so the
                // replay reaches the branch that shows the error view.
                state.onError(pendingError!!)
                pendingError = null
                return
            }
            if (!tryShowLoadedAddresses()) {
                // With no list yet, the list sheet is scrolled to the content height minus the
                // default offset; onAddressesLoaded completes the switch later.
                listBehavior.scrollTo(getContentHeight() - defaultBottomOffset, true)
            }
        }

        override fun onAddressesLoaded() {
            tryShowLoadedAddresses()
        }

        private fun tryShowLoadedAddresses(): Boolean {
            if (addressesLoaded) {
                listBehavior.show()
                mapFrame.invalidate()
                state = ContentState()
                state.enter()
                return true
            }
            return false
        }
    }

    /** The card of the address, the full one when it is known. */
    private fun showCard(address: PlainAddress) {
        (address as? Address)?.let { fullAddress.setAddress(it) }
        // For a PlainAddress that is not an Address, the sheet opens with whatever content the
        // card already holds.
        addressBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    private fun hideCard() {
        addressBehavior.setState(VkBottomSheetBehavior.STATE_HIDDEN)
        // Closing the card also removes the highlight marker.
        selectCluster(null)
    }

    /**
     * The list over the map: the loaded addresses, fitted on the map. A tapped row or marker shows its card
     * ([MainAddressState]), to come back here on close or Back.
     */
    inner class ContentState : FragmentState {
        override fun enter() {
            listBehavior.show()
            hideCard()
            // Shows the list, closes any card and refits the camera to all addresses.
            updateMapPadding()
        }

        override fun showAddress(fromList: Boolean, address: PlainAddress) {
            // Opens the card without framing the device location, with this state as the target
            // for close or Back. fromList is not used.
            state = MainAddressState(false, this, address)
            state.enter()
        }

        override fun onMapAddressesReady() {
            updateMapPadding()
        }

        override fun onError(e: Throwable) {
            // After content is shown, errors only show a toast and the list stays.
            ToastUtils.show(2131821200)
        }
    }

    /**
     * One address's card with the list hidden: the camera frames the device and the address when [frame] and a
     * location is known, else moves to the address. Close or Back goes to [next]; another tapped address takes
     * the card.
     */
    inner class MainAddressState(private val frame: Boolean, private val next: FragmentState, private var address: PlainAddress) : FragmentState {
        override fun enter() {
            listBehavior.hide()
            show(address)
        }

        private fun show(address: PlainAddress) {
            this.address = address
            showCard(address)
            // Framing is tried only when frame is set; when fitBoundsTo declines, the camera moves
            // to the address.
            if (!(frame && fitBoundsTo(address))) moveMapTo(address)
        }

        override fun showAddress(fromList: Boolean, address: PlainAddress) = show(address)

        override fun onMainAddress(address: Address) {
            // A main address with a different id is ignored, so it can't replace the card being
            // shown.
            if (address.id == this.address.id) showCard(address)
        }

        /**
         * Delegating lets PendingErrorState hold the error until it is current again.
         */
        override fun onError(e: Throwable) = next.onError(e)

        override fun onMapAddressesReady() {}

        override fun onCloseClick() {
            handleBack()
        }

        /**
         * Always consumes Back and hands control to next.
         */
        override fun handleBack(): Boolean {
            hideCard()
            state = next
            state.enter()
            return true
        }
    }

    /** A community with only its old single place: its card alone over the map, which stays on it; Back closes. */
    inner class OldAddressState(private val address: Address) : FragmentState {
        override fun enter() {
            listBehavior.hide()
            showCard(address)
            // Jumps without animation at the starting zoom and highlights the address's position.
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(address.latitude, address.longitude), MAP_INITIAL_ZOOM))
            selectCluster(AddressClusterAdapter(address))
        }

        override fun onMapAddressesReady() {}

        override fun onCloseClick() {
            // Closing the card finishes the fragment; Back does the same, since handleBack keeps
            // its default false.
            finish()
        }

        /**
         * Makes the my-location button do nothing in this state.
         */
        override fun isMapLocked() = true
    }
}
