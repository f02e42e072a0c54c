/*
 * Inflates a shared shell layout, puts the tab's layout into it and, once the view exists, hangs a
 * paged list in the tab's container. The fragment is itself the pagination callback:
 * PaginationHelper calls reload for the first page and loadNext for later ones, and onNewData
 * subscribes to each result while keeping an item offset in the helper. The ticked items live in
 * selection, which every row holder shares; it is saved under getStorageKey() and restored when
 * the view is rebuilt. Subscriptions collect in disposables, which are cleared before the view
 * references are dropped.
 */
package com.vk.attachpicker.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.SearchViewWrapper
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.bridges.AuthBridgeProvider
import com.vk.core.common.VkPaginationList
import com.vk.core.fragments.BaseFragment
import com.vk.core.serialize.Serializer
import com.vk.core.util.ItemClickListener
import com.vk.lists.HeaderAdapter
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.SimpleAdapter
import com.vk.lists.attachTo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A picker tab over a paged list: its bar has the tab's title, a search field and, while items are ticked
 * (arguments' "multi_select"), "Attach"; under it the tab's own layout, into whose container (createContainer)
 * the paged list goes. A tap picks the item, which ends the picker under getItemKey(), or ticks it in
 * multi-select, where "Attach" ends it with the ticked items as a list under getStorageKey(). Typing a query pages loadPage from the start; an empty query goes back to loadFirstPage.
 */
abstract class BaseAttachPickerFragment<T : Serializer.StreamParcelable, VH : RecyclerHolder<T>> : BaseFragment(),
    View.OnClickListener, ItemClickListener<T>, ItemSelectionListener<T>, SearchViewWrapper.SearchListener,
    PaginationHelper.PaginationCallback<VkPaginationList<T>> {

    /** Where a picked result goes: the picker's activity ends with it. */
    inner class PickerCallback {
        fun finishWithResult(intent: Intent) {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    protected val pickerCallback = PickerCallback()
    protected val selection = StreamParcelableSelection<T>()
    /**
     * Read from the auth bridge on first use, not when the fragment is constructed.
     */
    protected val ownerId: Int by lazy { AuthBridgeProvider.get().currentUserId() }
    protected var pickerAdapter: PickerAdapter? = null
    protected var contentView: View? = null
    protected var appBarLayout: View? = null
    protected var paginatedView: RecyclerPaginatedView? = null
    protected var paginationHelper: PaginationHelper? = null
    protected var currentSearch = ""
    /**
     * False when there are no arguments or the flag is absent.
     */
    protected val isMultiSelect: Boolean
        get() = arguments?.getBoolean("multi_select") == true
    /**
     * Holds the page subscriptions made in onNewData; cleared in onDestroyView.
     */
    private val disposables = CompositeDisposable()
    private var searchListener: SearchViewWrapper.SearchListener? = null
    private var titleView: TextView? = null
    private var attachButton: TextView? = null

    abstract fun getLayoutRes(): Int
    abstract fun getStorageKey(): String
    abstract fun getItemKey(): String
    abstract fun isListShownByDefault(): Boolean
    /**
     * Rows get the shared selection so they can show which items are ticked.
     */
    abstract fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, selection: StreamParcelableSelection<T>): VH
    abstract fun loadFirstPage(offset: Int, helper: PaginationHelper?): Observable<VkPaginationList<T>>
    abstract fun loadPage(offset: Int, helper: PaginationHelper?): Observable<VkPaginationList<T>>
    abstract fun createContainer(context: Context?): ViewGroup?
    abstract fun openItem(obj: T)
    abstract fun setLoading(loading: Boolean)

    /** The header row above the list's first item (PickerHeaderAdapter), if the tab has one. */
    open fun getHeaderCreator(): ViewHolderCreator<T, out RecyclerHolder<T>>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.attach_picker_base, container, false)
        appBarLayout = root.findViewById(R.id.attach_picker_bar)
        titleView = root.findViewById(R.id.attach_picker_title)
        attachButton = root.findViewById<TextView>(R.id.attach_picker_attach).also { it.setOnClickListener(this) }
        SearchViewWrapper(root.findViewById<EditText>(R.id.attach_picker_search)).listener = this
        val content = root.findViewById<FrameLayout>(R.id.attach_picker_content_holder)
        // Inflated with the content holder as parent so it gets that parent's layout params, then
        // attached by addView.
        contentView = inflater.inflate(getLayoutRes(), content, false)
        content.addView(contentView)
        if (savedInstanceState != null) {
            // The saved list is read under the same key onSaveInstanceState writes; a missing list
            // adds nothing.
            selection.items.addAll(savedInstanceState.getParcelableArrayList<T>(getStorageKey()) ?: emptyList<T>())
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pickerAdapter = PickerAdapter()
        paginatedView = RecyclerPaginatedView(view.context).also {
            // If createContainer returns null, the list is never added to the layout.
            createContainer(view.context)?.addView(it)
            val header = getHeaderCreator()
            // With a header creator, the picker adapter is wrapped so that the header row comes
            // before the items.
            if (header == null) it.setAdapter(pickerAdapter!!) else it.setAdapter(HeaderAdapter(pickerAdapter!!, PickerHeaderAdapter(header)))
            it.visibility = if (isListShownByDefault()) View.VISIBLE else View.GONE
        }
        // The fragment is the helper's callback, so the helper's loads go through reload and
        // loadNext below.
        paginationHelper = PaginationHelper.createWithStartFrom(this).attachTo(paginatedView!!)
        // Shows the count of any selection restored in onCreateView.
        updateAttachButton()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(getStorageKey(), selection.items)
    }

    override fun onDestroyView() {
        // Cleared first, so no page can arrive after the adapter has been dropped.
        disposables.clear()
        pickerAdapter = null
        paginatedView = null
        paginationHelper = null
        contentView = null
        appBarLayout = null
        super.onDestroyView()
    }

    fun setTitle(res: Int) {
        titleView?.setText(res)
    }

    fun setSearchListener(listener: SearchViewWrapper.SearchListener) {
        searchListener = listener
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun showItems(items: List<T>, total: Int) {
        pickerAdapter?.setItems(items)
    }

    fun onItemsChanged() {
        pickerAdapter?.notifyDataSetChanged()
    }

    /**
     * selection.toggle always returns true, so every tap in multi-select reports a change.
     */
    fun toggleSelection(obj: T) = selection.toggle(obj)

    override fun onSelectionChanged(obj: T) {
        pickerAdapter?.notifyDataSetChanged()
        updateAttachButton()
    }

    private fun updateAttachButton() {
        // Hidden while nothing is ticked. The label is formatted with the count, so three ticked
        // items give the string with 3.
        attachButton?.visibility = if (selection.items.isEmpty()) View.GONE else View.VISIBLE
        attachButton?.text = getString(R.string.attach_picker_attach, selection.items.size)
    }

    override fun onClick(v: View?) {
        // A copy of the selection goes into the intent, under the same key the saved state uses.
        if (v?.id == R.id.attach_picker_attach) pickerCallback.finishWithResult(Intent().putParcelableArrayListExtra(getStorageKey(), ArrayList(selection.items)))
    }

    override fun onItemClick(obj: T, position: Int) {
        // In multi-select the tap ticks the item and keeps the picker open; otherwise the tap ends
        // the picker with that one item.
        if (isMultiSelect) {
            if (toggleSelection(obj)) onSelectionChanged(obj)
        } else {
            pickerCallback.finishWithResult(Intent().putExtra(getItemKey(), obj))
        }
    }

    /**
     * A long press opens the item instead of picking it.
     */
    override fun onItemLongClick(obj: T) = openItem(obj)

    /** The tab's own listener hears the query first; a query starts a search from its first page. */
    override fun onSearch(query: String) {
        // Repeating the current query does nothing, so clearing a field that is already empty
        // doesn't reload.
        if (query == currentSearch) return
        currentSearch = query
        // Skips the forward when the fragment is its own listener, which would otherwise call
        // onSearch on itself again.
        searchListener?.takeIf { it !== this }?.onSearch(query)
        setLoading(query.isNotEmpty())
        // The reload goes through reload, which picks the first page or a search page by looking
        // at currentSearch.
        paginationHelper?.reload()
    }

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<VkPaginationList<T>> {
        // Both loaders start at offset 0, and onNewData counts up from there.
        helper.offset = 0
        return if (currentSearch.isEmpty()) loadFirstPage(0, helper) else loadPage(0, helper)
    }

    /**
     * nextFrom is not used; the offset counts the items already received.
     */
    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<VkPaginationList<T>> = loadPage(helper.offset, helper)

    override fun onNewData(observable: Observable<VkPaginationList<T>>, isReload: Boolean, helper: PaginationHelper) {
        // A reload replaces the items; any other page is appended to them.
        addDisposable(observable.subscribe({ page ->
            if (isReload) pickerAdapter?.setItems(page.items) else pickerAdapter?.addItems(page.items)
            // After two pages of 30 items the offset is 60. hasMore from the latest page tells the
            // helper whether to ask for more.
            helper.offset = helper.offset + page.items.size
            helper.setHasMore(page.hasMore)
        }, {}))
    }

    /** The list: the header items (such as the user's own matches) above the items. */
    inner class PickerAdapter : SimpleAdapter<T, VH>() {
        /**
         * Header items take the first positions, and the items follow them.
         */
        private val headerItems = ArrayList<T>()
        private val items = ArrayList<T>()

        fun setHeaderItems(list: List<T>) {
            headerItems.clear()
            headerItems.addAll(list)
            notifyDataSetChanged()
        }

        /**
         * With 2 header items, position 5 maps to items[3].
         */
        override fun getItem(position: Int) = if (position < headerItems.size) headerItems[position] else items[position - headerItems.size]

        /**
         * Replaces only the items; the header items stay.
         */
        override fun setItems(list: List<T>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun addItems(list: List<T>) {
            items.addAll(list)
            notifyDataSetChanged()
        }

        fun addItem(item: T) {
            // The new item goes first among the items, which is position headerItems.size in the
            // list.
            items.add(0, item)
            notifyItemInserted(headerItems.size)
        }

        override fun clear() {
            headerItems.clear()
            items.clear()
            notifyDataSetChanged()
        }

        override fun getItemCount() = headerItems.size + items.size

        /**
         * Holders come from the fragment's factory, and each one is given the same selection.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            this@BaseAttachPickerFragment.onCreateViewHolder(parent, viewType, selection)

        override fun onBindViewHolder(holder: VH, position: Int) =
            holder.bind(getItem(position))
    }
}
