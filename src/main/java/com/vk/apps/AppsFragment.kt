/*
 * Shows a paginated list of apps grouped into sections. Each app row has a popup to add the app to
 * the menu or remove it, uninstall it, or open it in a web game screen. onCreateView first asks
 * for the device location and only then creates the PaginationHelper, so every reload or loadNext
 * request carries the resolved coordinates, or 0.0 when the lookup fails. onNewData flattens each
 * section into a header row plus app rows for AppsAdapter, whose block types drive the card
 * decoration. Menu and uninstall actions invalidate MenuAppsCache, reload the list and set an OK
 * result.
 */
package com.vk.apps

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import com.dalsaza.lite.fragments.HtmlGameFragment
import android.widget.TextView

import com.vk.api.m.AppsAddToMenu
import com.vk.api.m.AppsGetVKApps
import com.vk.api.m.AppsRemoveFromMenu
import android.support.v7.widget.RecyclerView
import com.vk.common.recycler.RecyclerItem
import com.vk.lists.Clearable
import com.dalsaza.lite.ui.recyclerview.Provider
import com.vk.core.d.RecoloredDrawable
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.dto.apps.AppsSection
import com.vk.dto.common.ImageSize
import com.vk.extensions.findView
import com.vk.extensions.onClick
import com.vk.imageloader.view.VKSnippetImageView
import com.vk.location.LocationUtils
import com.vk.lists.AbstractPaginatedView.LayoutType
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.attachTo
import com.vk.menu.MenuAppsCache
import com.dalsaza.lite.VKAlertDialog
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.api.apps.AppUninstall
import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.data.VKList
import com.dalsaza.lite.toolbar.ToolbarHelper
import com.dalsaza.lite.ui.CardItemDecorator
import com.dalsaza.lite.ui.holder.RecyclerHolder

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import me.brasavel.appkit.utils.V

import com.dalsaza.lite.R

/**
 * Acts as its own pagination callback: the helper asks reload and loadNext for data and hands the
 * result to onNewData, which turns sections into adapter rows.
 */
class AppsFragment : BaseFragment(),
        PaginationHelper.PaginationCallback<VKList<AppsSection>> {

    lateinit var toolbar: Toolbar

    /**
     * Holds the location, uninstall and menu subscriptions so that onScreenDestroy can dispose
     * them together.
     */
    private val disposables = CompositeDisposable()

    lateinit var recyclerPaginatedView: RecyclerPaginatedView

    lateinit var adapter: AppsAdapter

    /**
     * Assigned only in initPagination, which runs after the location lookup finishes, so every
     * helper.reload call relies on that having happened first.
     */
    lateinit var helper: PaginationHelper

    /**
     * These are view type ids: onCreateViewHolder compares against appViewType and treats any
     * other value as a section header.
     */
    private var sectionViewType = 0

    private val appViewType = 1

    /**
     * True when the arguments carry a non-empty sectionId; section header rows and the card
     * decoration are then left out.
     */
    private var sectionMode = false

    private var sectionId: String? = null

    /**
     * These stay 0.0 when the location lookup fails and are passed unchanged to the apps request.
     */
    private var latitude: Double = 0.toDouble()
    private var longitude: Double = 0.toDouble()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                       savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131493337, container, false)!!
        toolbar = view.findView(R.id.toolbar)
        ViewUtils.setNavigationIcon(toolbar, 2131231429)
        val title = arguments?.getString("title")
        toolbar.setTitle(if (title.isNullOrEmpty()) getString(2131822053) else title)
        toolbar.setNavigationOnClickListener { ToolbarHelper.navigateBack(this) }

        // Falls back to the application context when the fragment has no context, so the location
        // lookup still gets one.
        val app = context ?: AppContextHolder.context
        // Pagination starts only once the lookup finishes: both the success branch and the error
        // branch call initPagination, and only the success branch stores the coordinates first.
        disposables.add(LocationUtils.getLocation(app)
                .subscribe({
                    latitude = it.latitude
                    longitude = it.longitude
                    initPagination()
                }, {
                    initPagination()
                }))
        // sectionMode is derived from this value: null or empty keeps the full catalogue layout
        // with headers and cards.
        sectionId = arguments?.getString("sectionId")
        if (!sectionId.isNullOrEmpty()) {
            sectionMode = true
        }
        recyclerPaginatedView = view.findView(R.id.recyclerPaginatedView)
        recyclerPaginatedView.setLayoutType(LayoutType.LINEAR).build()
        adapter = AppsAdapter()
        recyclerPaginatedView.setAdapter(adapter)
        // Adds 8 dp of extra spacing above the first row and below any row whose block type is 4.
        val s = V.dp(8f)
        val decorator = object : CardItemDecorator(
                recyclerPaginatedView.recyclerView,
                adapter,
                !Screen.isTablet(activity!!)) {
            // Example: position 0 gets s added to its top offset, and a row the adapter reports as
            // block type 4 gets s added to its bottom. The position check wins, so row 0 never
            // gets the extra bottom spacing.
            override fun applyOffsets(rect: Rect, position: Int) {
                super.applyOffsets(rect, position)
                if (position == 0) {
                    rect.top += s
                } else if (adapter.getBlockType(position) == 4) {
                    rect.bottom += s
                }
            }
        }
        decorator.setPadding(V.dp(2f), V.dp(3f), 0, 0)
        // The decorator is built in every case but attached only outside section mode.
        if (!sectionMode) {
            recyclerPaginatedView.recyclerView.addItemDecoration(decorator)
        }

        return view
    }

    private fun initPagination() {
        // Attaching to recyclerPaginatedView lets the helper drive loads through reload and
        // loadNext and deliver results to onNewData.
        helper = PaginationHelper.createWithStartFrom(this).attachTo(recyclerPaginatedView)
        helper.setNextFrom(null)
    }

    /**
     * Both reload and loadNext issue the same request from sectionId and the stored coordinates;
     * neither the reset flag nor the cursor argument is read.
     */
    override fun reload(helper: PaginationHelper?, reset: Boolean): Observable<VKList<AppsSection>> {
        return AppsGetVKApps(sectionId, latitude, longitude).toUiObservable()
    }

    override fun loadNext(section: String?,
                                            helper: PaginationHelper?): Observable<VKList<AppsSection>> {
        return AppsGetVKApps(sectionId, latitude, longitude).toUiObservable()
    }

    /**
     * Every section after the first gets block type 2. A header row is added only when the section
     * has apps and sectionMode is off, followed by one AppItem per app. Example: sections A (2
     * apps) and B (1 app) outside section mode give header A, app, app, header B (type 2), app,
     * with the last app of each section set to type 4. Errors from the observable are ignored.
     */
    override fun onNewData(observable: Observable<VKList<AppsSection>>?, reset: Boolean,
                                           paginationHelper: PaginationHelper?) {
        observable?.subscribe({
            val list = VKList<RecyclerItem>()
            // Becomes true after the first section is handled, so it records that the first
            // section has already been seen.
            var isFirst = false
            it.forEach {
                val section = SectionItem(it)
                if (isFirst) {
                    section.setBlockType(2)
                } else {
                    isFirst = true
                }
                if (it.apps.isNotEmpty() && !sectionMode) {
                    list.add(section)
                }

                it.apps.forEach {
                    list.add(AppItem(it))
                }

                // The last item of each section closes its card
                (list.lastOrNull() as AppsListItem?)?.setBlockType(4)
                // setItems copies list into a new ArrayList, so rows added to list afterwards
                // reach the adapter only through the next setItems call.
                adapter.setItems(list)

                paginationHelper?.setNextFrom(null)
            }
        }, {})
    }

    /**
     * A true response shows a toast, invalidates MenuAppsCache, reloads this list and sets an OK
     * result. A false response or an error does nothing.
     */
    private fun uninstallApp(appId: Int) {
        disposables.add(AppUninstall(appId).toUiObservable()
                .subscribe({
                    if (it) {
                        ToastUtils.show(2131823904)
                        MenuAppsCache.invalidate()
                        helper.reload()
                        setResultAndFinish()
                    }
                }, {}))
    }


    /**
     * Follows the same flow as uninstallApp, with its own toast text.
     */
    private fun addToMenu(appId: Int) {
        disposables.add(AppsAddToMenu(appId).toUiObservable()
                .subscribe({
                    if (it) {
                        ToastUtils.show(2131823898)
                        MenuAppsCache.invalidate()
                        helper.reload()
                        setResultAndFinish()
                    }
                }, {}))
    }

    /**
     * Follows the same flow as uninstallApp but shows no toast.
     */
    private fun removeFromMenu(appId: Int) {
        disposables.add(AppsRemoveFromMenu(appId).toUiObservable()
                .subscribe({
                    if (it) {
                        MenuAppsCache.invalidate()
                        helper.reload()
                        setResultAndFinish()
                    }
                }, {}))
    }

    /**
     * Only sets RESULT_OK with an empty Intent; the screen stays open.
     */
    private fun setResultAndFinish() {
        setResult(Activity.RESULT_OK, Intent())
    }

    override fun onScreenResume() {
        super.onScreenResume()
    }

    override fun onScreenPause() {
        super.onScreenPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 101 with RESULT_OK triggers a reload through helper.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            helper.reload()
        }
    }

    override fun onScreenDestroy() {
        super.onScreenDestroy()
        // After dispose, the CompositeDisposable immediately disposes anything added to it later.
        disposables.dispose()
    }

    /**
     * Row for one app: tapping the whole row or its badge opens the same popup menu.
     */
    inner class AppViewHolder(parent: ViewGroup) :
            RecyclerHolder<AppItem>(2131493320, parent) {

        private val icon: VKSnippetImageView = itemView.findView(R.id.icon)
        private val titleView: TextView = itemView.findView(R.id.title)
        private val subtitleView: TextView = itemView.findView(R.id.subtitle)
        val badgeView: ImageView = itemView.findView(R.id.badge)

        init {
            // item is the AppItem bound at the moment of the click, so the popup always reflects
            // the app currently shown in a reused holder.
            itemView.onClick { showPopupMenu(badgeView, item.app) }

            icon.setType(5)
            badgeView.onClick {
                showPopupMenu(badgeView, item.app)
            }
        }

        override fun bindData(item: AppItem?) {
            item?.let {
                val app = it.app
                titleView.text = app.title

                if (app.description.isNullOrEmpty()) {
                    subtitleView.visibility = View.GONE
                } else {
                    subtitleView.visibility = View.VISIBLE
                    subtitleView.text = app.description
                }
                // The badge is visible only for installed apps, but the whole row opens the popup
                // in either case.
                badgeView.visibility = if (app.installed) View.VISIBLE else View.GONE
                // An in-menu app gets a recoloured drawable at the end of its title; other apps
                // have it cleared, which is needed because holders are reused across rows.
                if (app.inMenu) {
                    var drawable = ContextCompat.getDrawable(activity!!, 2131231574)
                    drawable = RecoloredDrawable(drawable, ContextCompat.getColor(activity!!, 2131099949))
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    titleView.setCompoundDrawablePadding(V.dp(4f))
                } else {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
                // Picks the icon image by a width of 200 and loads its url.
                val size: ImageSize = app.icon.getImageByWidth(200)
                icon.load(size.url)

            }
        }

        /**
         * The popup holds a menu toggle whose label depends on inMenu, an uninstall entry, and a
         * play entry only when webviewUrl is set. The play item uses R.string.apps_play as both
         * its id and its title. The listener returns true for every item.
         */
        private fun showPopupMenu(view: View, apiApplication: ApiApplication) {
            val popupMenu = PopupMenu(view.context, view)
            val popupMenuTitle = if (apiApplication.inMenu)
                2131823891 else 2131823871
            popupMenu.menu.add(0, 2131362632, 0, popupMenuTitle)
            popupMenu.menu.add(0, 2131364733, 0, 2131823903)
            if (apiApplication.webviewUrl != null) popupMenu.menu.add(0, R.string.apps_play, 0, R.string.apps_play)
            popupMenu.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.string.apps_play -> HtmlGameFragment.Builder(apiApplication).open(view.context)
                    2131364733 -> showUninstallDialog(apiApplication)

                    // Removing from the menu asks for confirmation first; adding runs immediately.
                    2131362632 ->
                        if (apiApplication.inMenu) {
                            showRemoveFromMenuDialog(apiApplication)
                        } else {
                            addToMenu(apiApplication.id)
                        }
                }
                true
            }
            popupMenu.show()
        }
    }

    /**
     * Uninstalling happens only on the positive button; the negative button just dismisses the
     * dialog.
     */
    private fun showUninstallDialog(app: ApiApplication) {
        VKAlertDialog.Builder(activity)
                .setTitle(2131823903)
                .setMessage(getString(2131823900, app.title))
                .setPositiveButton(2131821042, DialogInterface.OnClickListener { _, _ ->
                    uninstallApp(app.id)
                })
                .setNegativeButton(2131820820) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    private fun showRemoveFromMenuDialog(app: ApiApplication) {
        VKAlertDialog.Builder(activity)
                .setTitle(2131823891)
                .setMessage(getString(2131823892, app.title))
                .setPositiveButton(2131820674) { _, _ ->
                    removeFromMenu(app.id)
                }
                .setNegativeButton(2131820820) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    /**
     * isSameItem compares app ids, while isSameContent compares the whole app with equals.
     */
    inner class AppItem constructor(val app: ApiApplication) : AppsListItem() {

        override fun getViewType(): Int = appViewType

        override fun isSameContent(anotherItem: RecyclerItem): Boolean {
            return anotherItem is AppItem && app.equals(anotherItem.app)
        }

        override fun isSameItem(item: RecyclerItem): Boolean {
            return item is AppItem && item.app.id == app.id
        }
    }

    /**
     * isSameItem compares section ids, while isSameContent compares the whole section with equals.
     */
    inner class SectionItem constructor(val section: AppsSection) : AppsListItem() {

        override fun getViewType(): Int = sectionViewType

        override fun isSameContent(anotherItem: RecyclerItem): Boolean {
            return anotherItem is SectionItem && section.equals(anotherItem.section)
        }

        override fun isSameItem(item: RecyclerItem): Boolean {
            return item is SectionItem && item.section.id == section.id
        }
    }

    /** The catalogue's rows: section headers and apps, with their card block types. */
    inner class AppsAdapter : RecyclerView.Adapter<RecyclerHolder<*>>(), Clearable, Provider {
        /**
         * Replaced wholesale by setItems with a copy; updates go through notifyDataSetChanged, so
         * this adapter never calls the items' isSameItem or isSameContent.
         */
        private var items: List<RecyclerItem> = emptyList()

        fun setItems(items: List<RecyclerItem>) {
            this.items = ArrayList(items)
            notifyDataSetChanged()
        }

        override fun clear() = setItems(emptyList())

        /**
         * The cast holds because every row built in onNewData is either an AppItem or a
         * SectionItem.
         */
        override fun getBlockType(position: Int) = (items[position] as AppsListItem).blockType

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = items[position].viewType

        /**
         * Any view type other than appViewType creates a section header holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder<*> =
                if (viewType == appViewType) AppViewHolder(parent) else SectionViewHolder(parent)

        /**
         * Dispatches on the holder class and casts the row to the matching item type.
         */
        override fun onBindViewHolder(holder: RecyclerHolder<*>, position: Int) {
            when (holder) {
                is AppViewHolder -> holder.bind(items[position] as AppItem)
                is SectionViewHolder -> holder.bind(items[position] as SectionItem)
            }
        }
    }

    /**
     * The root view of the header layout is cast directly to TextView to show the section title.
     */
    inner class SectionViewHolder(parent: ViewGroup) : RecyclerHolder<SectionItem>(R.layout.apps_section_header, parent) {
        override fun bindData(item: SectionItem) {
            (itemView as TextView).text = item.section.title
        }
    }

    companion object
}
