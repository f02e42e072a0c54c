/*
 * Lets the user pick, upload or search documents. When the view is created it loads the document
 * types, fills a tab pager with one page per type, and switches between the loading, content and
 * error views. setLoading(true) hides the pager and shows the paginated list. That list gets its
 * pages from DocsSearch, while outside search it only receives an empty first page. A broadcast
 * receiver lives from onCreate to onDestroy: it adds finished uploads to the list or shows a toast
 * when an upload fails. The pages share this fragment's selection and listeners, and the pager
 * redraws an item whenever its selection changes.
 */
package com.vk.attachpicker.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import com.vk.api.docs.DocsSearch
import com.vk.attachpicker.adapter.ButtonsHeaderHolder
import com.vk.attachpicker.adapter.ButtonsHeaderListener
import com.vk.attachpicker.base.BaseAttachPickerFragment
import com.vk.attachpicker.base.ItemSelectionListener
import com.vk.attachpicker.base.StreamParcelableSelection
import com.vk.attachpicker.base.ViewHolderCreator
import com.vk.core.common.VkPaginationList
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.AppContextHolder
import com.vk.core.util.ItemClickListener
import com.vk.core.util.Screen
import com.vk.documents.list.DocumentsUtils
import com.vk.extensions.setVisible
import com.vk.lists.PaginationHelper
import com.dalsaza.lite.R
import com.dalsaza.lite.api.Document
import com.dalsaza.lite.api.execute.DocsGetTypes
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.ui.SearchViewWrapper
import com.dalsaza.lite.ui.drawables.CardDrawable
import com.dalsaza.lite.ui.widget.VKTabLayout
import io.reactivex.Observable

class AttachDocumentsFragment : BaseAttachPickerFragment<Document, DocumentsHolder>(), View.OnClickListener,
    ItemSelectionListener<Document>, ItemClickListener<Document>, SearchViewWrapper.SearchListener {

    /**
     * Created in onCreate and kept when the view is recreated; onViewCreated attaches it to each
     * new ViewPager.
     */
    private var pagerAdapter: DocumentsPagerAdapter? = null
    private var viewPager: ViewPager? = null
    private var cardView: View? = null
    private var headerView: View? = null
    private var tabLayout: VKTabLayout? = null
    private var progressBar: ProgressBar? = null
    private var emptyContainer: ViewGroup? = null
    /**
     * Holds the last value passed to setLoading; onItemClick reads it to decide whether a click
     * toggles selection here.
     */
    private var loading: Boolean = false
    /**
     * Registered for the fragment's whole lifetime rather than the view's, so it reaches the
     * adapter only through nullable references.
     */
    private val uploadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.vkontakte.android.UPLOAD_DONE" == intent.action) {
                val result = intent.getParcelableExtra<Parcelable>("result")
                if (result is DocumentAttachment) {
                    val document = result.document
                    // Stamps the upload with the current time in whole seconds, e.g. 1,234,567 ms
                    // becomes 1234.
                    document.date = (System.currentTimeMillis() / 1000).toInt()
                    pickerAdapter?.addItem(document)
                    onItemsChanged()
                }
            } else if ("com.vkontakte.android.UPLOAD_FAILED" == intent.action) {
                Toast.makeText(context, 2131821195, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Exactly one group is shown for each known state: tabs and pager for CONTENT, the progress
     * bar for LOADING, the empty container for ERROR.
     */
    private fun setState(state: Int) {
        tabLayout?.setVisible(state == STATE_CONTENT)
        viewPager?.setVisible(state == STATE_CONTENT)
        progressBar?.setVisible(state == STATE_LOADING)
        emptyContainer?.setVisible(state == STATE_ERROR)
    }

    private fun loadDocumentTypes() {
        // The error view's retry button comes back here through onClick, so each attempt starts
        // with the spinner.
        setState(STATE_LOADING)
        val disposable = DocsGetTypes(VKAccountManager.getCurrent().uid).toUiObservable()
            .subscribe({ response ->
                showItems(response.allDocuments.items, response.allDocuments.total)
                // Each triple's second and first values become the page's leading arguments and
                // its third becomes the tab title, so pages and titles stay index-aligned.
                val pages = DocumentsUtils.getTypePages(response)
                val documentPages = ArrayList<DocumentsPage>(pages.size)
                val titles = ArrayList<String>(pages.size)
                for (page in pages) {
                    // The fragment itself fills all three listener parameters, so page clicks and
                    // selection come back to onItemClick and the selection methods here.
                    documentPages.add(DocumentsPage(page.second, ownerId, page.first, selection, this, this, this))
                    titles.add(page.third)
                }
                pagerAdapter?.setPages(documentPages, titles)
                setState(STATE_CONTENT)
            }, { setState(STATE_ERROR) })
        addDisposable(disposable)
    }

    /**
     * Only view references are dropped; the receiver and pagerAdapter belong to the fragment and
     * outlive the view.
     */
    override fun onDestroyView() {
        tabLayout = null
        headerView = null
        cardView = null
        viewPager = null
        progressBar = null
        emptyContainer = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Must stay paired with the registration in onCreate, because unregistering a receiver
        // that is not registered throws.
        AppContextHolder.context.unregisterReceiver(uploadReceiver)
        super.onDestroy()
    }

    override fun getLayoutRes(): Int {
        return 2131493007
    }

    override fun getStorageKey(): String {
        return "mDocuments"
    }

    override fun getItemKey(): String {
        return "document"
    }

    override fun isListShownByDefault(): Boolean {
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, selection: StreamParcelableSelection<Document>): DocumentsHolder {
        // The parent is cast to non-null, and this fragment fills both listener parameters of the
        // holder.
        return DocumentsHolder(parent as ViewGroup, selection, this, this)
    }

    // Outside of search the documents are shown by the pager, so the list stays empty
    override fun loadFirstPage(offset: Int, helper: PaginationHelper?): Observable<VkPaginationList<Document>> {
        return Observable.just(VkPaginationList<Document>(ArrayList(), 0, false))
    }

    override fun loadPage(offset: Int, helper: PaginationHelper?): Observable<VkPaginationList<Document>> {
        // Uses the helper's page size, or 50 when there is no helper; currentSearch is read when
        // the request is built.
        return DocsSearch(currentSearch, ownerId, true, offset, helper?.pageSize ?: 50).toUiObservable()
            .map { response ->
                if (currentSearch != response.query) {
                    throw IllegalStateException("Requested query is not equals to result")
                }
                // The user's own matches become header items only for the first page (offset 0),
                // so later pages don't repeat them.
                if (helper != null && helper.offset == 0) {
                    pickerAdapter?.setHeaderItems(response.ownItems)
                }
                VkPaginationList<Document>(ArrayList(response.items), response.total, response.hasMore)
            }
    }

    /** Above the search's matches: "Upload a file", as the hidden tab header offers it. */
    override fun getHeaderCreator() = ViewHolderCreator<Document, ButtonsHeaderHolder<Document>> { parent ->
        ButtonsHeaderHolder(parent, R.string.attach_documents_upload_file, object : ButtonsHeaderListener {
            // Starts the same file picking as the upload button handled in onClick.
            override fun onButtonClick() = DocumentsUtils.pickFile(this@AttachDocumentsFragment)
        })
    }

    override fun createContainer(context: Context?): ViewGroup? {
        // The layout's own content view is the container; the cast requires it to be a ViewGroup.
        return contentView as ViewGroup
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter("com.vkontakte.android.UPLOAD_DONE")
        filter.addAction("com.vkontakte.android.UPLOAD_FAILED")
        // Both actions share one filter; the permission argument limits delivery to senders that
        // hold that permission.
        AppContextHolder.context.registerReceiver(uploadReceiver, filter, "com.dalsaza.lite.permission.ACCESS_DATA", null)
        pagerAdapter = DocumentsPagerAdapter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned Intent is parsed, whatever the resultCode. The parsed documents finish the
        // picker under the "documents" extra.
        if (data != null) {
            val documents = DocumentsUtils.parseResult(data, requestCode)
            val intent = Intent().putParcelableArrayListExtra("documents", documents)
            pickerCallback.finishWithResult(intent)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The first two ids start the photo and file pickers; the third is the retry button inside
        // the error view, wired in onViewCreated.
        when (v?.id) {
            2131362902 -> DocumentsUtils.pickPhoto(this)
            2131362901 -> DocumentsUtils.pickFile(this)
            2131362582 -> loadDocumentTypes()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(2131821126)
        headerView = view.findViewById(2131362019)
        cardView = view.findViewById(2131362016)
        val cardColor = VKThemeHelper.resolveColor(2130969026)
        cardView?.background = CardDrawable(resources, cardColor, 0.0f, true)
        (cardView?.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = Screen.dp(6)
        viewPager = view.findViewById<ViewPager>(2131362020)
        viewPager?.adapter = pagerAdapter
        tabLayout = view.findViewById<VKTabLayout>(2131362018)
        // The tab titles come from the pager adapter, so the adapter must be set on the pager
        // first.
        tabLayout?.setupWithViewPager(viewPager)
        progressBar = view.findViewById<ProgressBar>(2131362017)
        emptyContainer = view.findViewById<ViewGroup>(2131362015)
        emptyContainer?.findViewById<View>(2131362582)?.setOnClickListener(this)
        view.findViewById<View>(2131362902).setOnClickListener(this)
        view.findViewById<View>(2131362901).setOnClickListener(this)
        appBarLayout?.setVisible(true)
        setSearchListener(this)
        // The type load starts only after every view reference above is assigned, because setState
        // and the load callback use them.
        loadDocumentTypes()
    }

    override fun openItem(obj: Document) {
        // activity!! throws if the fragment is no longer attached.
        DocumentsUtils.download(obj, activity!!)
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
        if (loading) {
            // Resetting the offset to 0 makes the next loadPage response refill the header items.
            paginationHelper?.offset = 0
        }
        // A true value gives the screen to the search list and hides the pager, card, header and
        // tabs; false restores them.
        paginatedView?.setVisible(loading)
        viewPager?.setVisible(!loading)
        cardView?.setVisible(!loading)
        headerView?.setVisible(!loading)
        tabLayout?.setVisible(!loading)
    }

    override fun onItemClick(obj: Document, position: Int) {
        // Outside search and in multi-select mode, a click only toggles selection; otherwise the
        // base class handles it.
        if (!loading && isMultiSelect) {
            // Only a toggle that succeeds redraws the pager item and reports the change.
            if (toggleSelection(obj)) {
                pagerAdapter?.updateItem(obj)
                onSelectionChanged(obj)
            }
            return
        }
        super.onItemClick(obj, position)
        // After the base handling, the pager's copy of the item is redrawn too, so both views show
        // the same state.
        pagerAdapter?.updateItem(obj)
    }

    private companion object {
        /**
         * Values accepted by setState; any other value hides every group.
         */
        const val STATE_LOADING = 0
        const val STATE_CONTENT = 1
        const val STATE_ERROR = 2
    }
}
