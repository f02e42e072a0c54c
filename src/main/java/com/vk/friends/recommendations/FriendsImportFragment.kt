/*
 * Builds a contacts-import screen on the newsfeed layout. Once the permission check's callback
 * runs, a PaginationHelper is attached, and its single reload reads every contact number, asks the
 * server which users own them and lists those users. Results arrive through onNewData, which turns
 * them into header and user rows for ImportAdapter; loadNext adds nothing, so there is only one
 * page. Each row's Add button sends its own request and marks the user locally.
 */
package com.vk.friends.recommendations

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.api.base.ApiRequest
import com.vk.api.friends.FriendsAdd
import com.vk.core.fragments.BaseFragment
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.SimpleAdapter
import com.vk.lists.attachTo
import com.vk.notifications.ErrorToastConsumer
import com.vk.permission.PermissionHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import me.brasavel.appkit.views.DividerItemDecoration
import org.json.JSONObject

/**
 * Finds friends among the phone's contacts (the friend requests' "Import contacts"): once the
 * contacts may be read, their numbers go to friends.getByPhones, and the users found are listed under
 * a header, each with "Add" (friends.add).
 */
class FriendsImportFragment : BaseFragment(), PaginationHelper.PaginationCallback<List<UserProfile>> {
    /**
     * Created on first use from ImportAdapterProvider and cast to ImportAdapter.
     */
    private val adapter by lazy { ImportAdapterProvider.INSTANCE.call() as ImportAdapter }
    /**
     * Holds the load subscriptions from onNewData; onDestroyView clears them, so a result arriving
     * after the view is gone is dropped.
     */
    private val disposables = CompositeDisposable()

    private class FriendsGetByPhones(phones: List<String>) : ApiRequest<List<UserProfile>>("friends.getByPhones") {
        init {
            // All the numbers go in one call, as a single comma-joined parameter.
            param("phones", phones.joinToString(","))
            param("fields", "photo_100")
        }

        override fun parse(r: JSONObject): List<UserProfile> {
            val users = r.getJSONArray("response")
            // Makes one UserProfile per object in the response array, in the server's order.
            return (0 until users.length()).map { UserProfile(users.getJSONObject(it)) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.newsfeed_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.friends_import)
        toolbar.setNavigationIcon(R.drawable.ic_components_back)
        toolbar.setNavigationOnClickListener { finish() }
        val list = view.findViewById<RecyclerPaginatedView>(R.id.list)
        list.setAdapter(adapter)
        list.setItemDecoration(DividerItemDecoration.fromTheme(view.context).setProvider(RequestDecorationFilter(this, toolbar)))
        // The list gets its PaginationHelper only in the callback given to the permission check,
        // so nothing loads until that callback runs.
        PermissionHelper.checkAndRequestPermissionsWithCallback(activity, arrayOf(Manifest.permission.READ_CONTACTS), 0,
                R.string.friends_import_permission, { PaginationHelper.createWithStartFrom(this).attachTo(list) })
        return view
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<List<UserProfile>> {
        // The contacts are read again on every reload, pull-to-refresh included; with none, an
        // empty list is returned without a request.
        val phones = readPhones(requireContext())
        return if (phones.isEmpty()) Observable.just(emptyList()) else FriendsGetByPhones(phones).toUiObservable()
    }

    /**
     * There are no further pages, because the whole result comes from reload.
     */
    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<List<UserProfile>> = Observable.empty()

    override fun onNewData(observable: Observable<List<UserProfile>>, isReload: Boolean, helper: PaginationHelper) {
        disposables.add(observable.subscribe({ users ->
            helper.setHasMore(false)
            // No users give no rows at all rather than a lone header; three users give four rows,
            // with the header first.
            adapter.setItems(if (users.isEmpty()) emptyList() else listOf(Item(Item.Type.HEADER, null)) + users.map { Item(Item.Type.REQUEST, it) })
        }, { }))
    }

    /** The numbers of the phone's contacts. */
    private fun readPhones(context: Context): List<String> {
        val phones = ArrayList<String>()
        // Reads only the number column of every phone entry; a null cursor gives an empty list,
        // and use closes the cursor.
        context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)?.use {
            while (it.moveToNext()) phones.add(it.getString(0))
        }
        return phones
    }

    /** The rows: the header (type 1), the found users (2), the last of them (4, with no divider under it). */
    class ImportAdapter : SimpleAdapter<Item, RecyclerHolder<Item>>() {
        fun getItemsCount() = itemCount

        /**
         * With four rows, position 0 is the header, positions 1 and 2 get type 2, and position 3
         * gets type 4.
         */
        fun getViewType(position: Int) = when {
            getItem(position).type == Item.Type.HEADER -> VIEW_TYPE_HEADER
            position == itemCount - 1 -> VIEW_TYPE_LAST_REQUEST
            else -> VIEW_TYPE_REQUEST
        }

        override fun getItemViewType(position: Int) = getViewType(position)

        /**
         * Types 2 and 4 share RequestHolder and differ only for code that reads the view type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder<Item> =
                if (viewType == VIEW_TYPE_HEADER) HeaderHolder(parent) else RequestHolder(parent)

        override fun onBindViewHolder(holder: RecyclerHolder<Item>, position: Int) {
            holder.bind(getItem(position))
        }

        private inner class HeaderHolder(parent: ViewGroup) : RecyclerHolder<Item>(R.layout.text_row_item, parent) {
            override fun bindData(item: Item) {
                (itemView as TextView).text = itemView.resources.getString(R.string.friends_import_found, itemCount - 1)
            }
        }

        private class RequestHolder(parent: ViewGroup) : RecyclerHolder<Item>(R.layout.name_action_row_item, parent) {
            private val name = itemView.findViewById<TextView>(R.id.row_name)
            private val add = itemView.findViewById<Button>(R.id.row_action)

            init {
                add.setOnClickListener {
                    // Header rows never get a RequestHolder, so an item bound here carries a user.
                    val user = item.user!!
                    FriendsAdd(user.uid, null).toUiObservable().subscribe({
                        // After the server accepts, status 1 is set on the shown user and the row
                        // is rebound, which disables the button.
                        user.friendStatus = 1
                        bind(item)
                    }, ErrorToastConsumer)
                }
            }

            override fun bindData(item: Item) {
                name.text = item.user!!.fullName
                // Only status 0 leaves Add enabled; any other status shows friends_request_sent on
                // a disabled button.
                add.isEnabled = item.user.friendStatus == 0
                add.setText(if (add.isEnabled) R.string.friends_add else R.string.friends_request_sent)
            }
        }
    }

    companion object {
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_REQUEST = 2
        const val VIEW_TYPE_LAST_REQUEST = 4

        fun createAdapter() = ImportAdapter()

        /**
         * Static accessor to the lazy adapter; calling it creates the adapter if it has not been
         * made yet.
         */
        @JvmStatic
        fun getAdapter(fragment: FriendsImportFragment) = fragment.adapter
    }
}
