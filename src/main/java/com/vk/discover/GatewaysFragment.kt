/*
 * Hosts the gateways and subscriptions list in a paginated recycler, with a close button, a search
 * entry, a counter badge and an expandable app bar. The presenter pushes data through showGateways
 * and toggles footer or hint mode through setShowFooter and setShowHint, all forwarded to one
 * GatewaySubscriptionsAdapter that outlives each view. onCreateView has to run before
 * createPaginationHelper, which dereferences paginatedView with !!. The fragment also owns the
 * Dismissable slot used by the adapter's hint rows and closes it on pause.
 */
package com.vk.discover

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.api.discover.GetGateways
import com.vk.core.fragments.BaseMvpFragment
import com.vk.core.util.Dismissable
import com.vk.core.util.Screen
import com.vk.core.view.ModernSearchView
import com.vk.discover.contract.GatewaysContract
import com.vk.discover.presenter.GatewaysPresenter
import com.vk.extensions.ViewExt
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.DefaultEmptyView
import com.vk.lists.PaginationHelper
import com.vk.lists.attachTo
import com.vk.lists.RecyclerPaginatedView
import com.vk.mvp.BaseContract
import com.vk.mvp.BaseScreenContract
import com.vk.navigation.ScrolledToTop
import com.vk.search.fragment.DiscoverSearchFragment
import com.dalsaza.lite.MenuCountersState
import com.dalsaza.lite.R
import com.dalsaza.lite.ViewUtils

class GatewaysFragment : BaseMvpFragment<GatewaysContract.Presenter>(), GatewaysContract.View,
    GatewaySubscriptionsAdapter.HintDismissableProvider,
    ScrolledToTop {

    private var closeButton: View? = null
    private var searchView: ModernSearchView? = null
    private var counterView: TextView? = null
    private var paginatedView: RecyclerPaginatedView? = null

    /**
     * Created with this fragment as its view; setPresenter can replace it, and both presenter
     * getters return whatever is stored here.
     */
    private var contractPresenter: GatewaysContract.Presenter? = GatewaysPresenter(this)
    private var gatewaysAdapter: GatewaySubscriptionsAdapter = GatewaySubscriptionsAdapter(this)
    /**
     * Setting a new value dismisses the one it replaces, so at most one is held open.
     */
    override var dismissable: Dismissable? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    /**
     * Drops the view references so none outlive the view, while the adapter and presenter stay for
     * the next view.
     */
    override fun onDestroyView() {
        paginatedView = null
        closeButton = null
        searchView = null
        counterView = null
        super.onDestroyView()
    }

    /**
     * Resets the Discover counter, then shows the current menu counter on the badge, passing null
     * when it is 0 or less.
     */
    override fun onResume() {
        super.onResume()
        DiscoverFragment.resetCounter()
        val count = MenuCountersState.getDiscoverCounter()
        ViewUtils.setTextOrHide(
            counterView,
            if (count > 0) count.toString() else null,
            true
        )
    }

    override fun onPause() {
        super.onPause()
        // Closes any open dismissable when the screen leaves the foreground.
        dismissable?.dismiss()
        dismissable = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.discover_gateways, container, false)
        // The close button finishes the whole host activity, not just this fragment.
        closeButton = ViewExt.findView<View>(view, R.id.close) { activity?.finish() }
        // Tapping the search view and its static mode both open DiscoverSearchFragment.
        searchView = ViewExt.findView<ModernSearchView>(view, R.id.search_view_v2) {
            DiscoverSearchFragment.DiscoverSearchBuilder().go(requireActivity())
        }?.apply {
            setStaticMode { DiscoverSearchFragment.DiscoverSearchBuilder().go(requireActivity()) }
        }
        counterView = ViewExt.findView<TextView>(view, R.id.counter)
        // Vertical linear list; with clipToPadding off and 6 dp of bottom padding, rows scroll
        // through the padding while the last row ends clear of the edge.
        paginatedView = ViewExt.findView<RecyclerPaginatedView>(view, R.id.paginated_view)?.apply {
            setLayoutType(AbstractPaginatedView.LayoutType.LINEAR)
                ?.setOrientation(LinearLayoutManager.VERTICAL)
                ?.build()
            recyclerView?.apply {
                setHasFixedSize(true)
                setClipToPadding(false)
                ViewExt.setPadding(this, bottom = Screen.dp(6.toFloat()))
            }
        }
        (paginatedView?.getEmptyView() as? DefaultEmptyView)?.setText(null)

        return view
    }

    override fun createPaginationHelper(builder: PaginationHelper.Builder): PaginationHelper {
        // Throws if paginatedView is null, so this only works after onCreateView has found the
        // paginated view.
        return builder.attachTo(paginatedView!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attaches the adapter before the base class's onViewCreated runs.
        paginatedView?.setAdapter(gatewaysAdapter)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Replaces both data sets, then redraws once, since the adapter setters do not notify.
     */
    override fun showGateways(model: GetGateways.Result) {
        gatewaysAdapter.setGateways(model.gateways)
        gatewaysAdapter.setSubscriptionCounters(model.subscriptionCounters)
        gatewaysAdapter.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: GatewaysContract.Presenter?) {
        contractPresenter = presenter
    }

    override fun getScreenPresenter(): BaseScreenContract.Presenter? = contractPresenter

    override fun getPresenter(): BaseContract.Presenter? = contractPresenter

    /**
     * Expands the app bar with animation and jumps the list to its first row, always reporting the
     * request as handled.
     */
    override fun scrollToTop(): Boolean {
        view?.let { rootView ->
            val contentParent = ViewExt.findView<AppBarLayout>(rootView, R.id.app_bar)
            contentParent?.setExpanded(true, true)
        }
        paginatedView?.recyclerView?.scrollToPosition(0)
        return true
    }

    override fun setShowFooter(show: Boolean) {
        // itemCount is read before the new flag applies, so the list is shown whenever the current
        // rows are non-empty.
        if (gatewaysAdapter.itemCount != 0) {
            paginatedView?.showList()
        }
        gatewaysAdapter.setShowFooter(show)
    }

    override fun setShowHint(show: Boolean) {
        gatewaysAdapter.setShowHint(show)
    }
}
