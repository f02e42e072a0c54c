/*
 * Lists the user's communities from groups.get and returns the tapped one to the caller as the
 * screen's result. PaginationHelper is given this fragment as its callback. reload makes the
 * single request, loadNext yields nothing, and onNewData subscribes and marks that there are no
 * more pages, so the whole list arrives at once. A tap calls pick, which sets the result and
 * finishes the screen. Subscriptions are held in disposables and cleared when the view is
 * destroyed.
 */
package com.vk.profile.ui.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.api.base.ApiRequest
import com.vk.core.fragments.BaseFragment
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.SimpleAdapter
import com.vk.lists.attachTo
import com.vk.navigation.Navigator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/** The user's communities (groups.get); the tapped one is the screen's result (RESULT_GID, RESULT_NAME). */
class CommunityPickerFragment : BaseFragment(), PaginationHelper.PaginationCallback<List<Pair<Int, String>>> {
    class Builder : Navigator(CommunityPickerFragment::class.java)

    private class GroupsGet : ApiRequest<List<Pair<Int, String>>>("groups.get") {
        init {
            param("extended", 1)
        }

        override fun parse(r: JSONObject): List<Pair<Int, String>> {
            val items = r.getJSONObject("response").optJSONArray("items")
            // A missing items array gives an empty list; the length check keeps items!! from being
            // reached then. Missing fields fall back to optInt's 0 and optString's default.
            return (0 until (items?.length() ?: 0)).map { items!!.getJSONObject(it).let { g -> g.optInt("id") to g.optString("name") } }
        }
    }

    private val disposables = CompositeDisposable()
    private val adapter = GroupsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.newsfeed_fragment, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.community_picker_title)
        val list = view.findViewById<RecyclerPaginatedView>(R.id.list)
        list.setAdapter(adapter)
        // The helper is attached to the list with this fragment as its pagination callback.
        PaginationHelper.createWithStartFrom(this).attachTo(list)
        return view
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the container usable if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<List<Pair<Int, String>>> = GroupsGet().toUiObservable()

    /**
     * There is never a next page, since onNewData also sets hasMore to false.
     */
    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<List<Pair<Int, String>>> = Observable.empty()

    override fun onNewData(observable: Observable<List<Pair<Int, String>>>, isReload: Boolean, helper: PaginationHelper) {
        disposables.add(observable.subscribe({
            helper.setHasMore(false)
            // The error handler is empty, so a failed load leaves the list as it was.
            adapter.setItems(it)
        }, { }))
    }

    private fun pick(group: Pair<Int, String>) {
        // The community's id goes under RESULT_GID and its name under RESULT_NAME.
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_GID, group.first).putExtra(RESULT_NAME, group.second))
        finish()
    }

    private inner class GroupsAdapter : SimpleAdapter<Pair<Int, String>, RecyclerHolder<Pair<Int, String>>>() {
        /**
         * Each row is a bare TextView. The click listener is set once and reads item at tap time,
         * so a recycled holder returns the item it currently shows.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerHolder<Pair<Int, String>>(TextView(parent.context), parent) {
            init {
                itemView.setOnClickListener { pick(item) }
            }

            override fun bindData(item: Pair<Int, String>) {
                (itemView as TextView).text = item.second
            }
        }

        override fun onBindViewHolder(holder: RecyclerHolder<Pair<Int, String>>, position: Int) {
            holder.bind(getItem(position))
        }
    }

    companion object {
        const val RESULT_GID = "gid"
        const val RESULT_NAME = "name"
    }
}
