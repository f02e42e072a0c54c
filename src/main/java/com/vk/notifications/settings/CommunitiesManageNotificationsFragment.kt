/*
 * Shows a list that merges two adapters: CommunitiesManageAdapter's rows first, then the names of
 * communities added while this fragment lives. A picked community comes back through
 * onActivityResult with request code 1 and is sent with notifications.addGroupSource. Its name is
 * appended only after that request succeeds; a failure shows an error toast. Requests share one
 * CompositeDisposable, which is cleared with the view.
 */
package com.vk.notifications.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.api.notifications.NotificationsAddGroupSource
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.ToastUtils
import com.vk.lists.SimpleAdapter
import com.vk.profile.ui.community.CommunityPickerFragment
import io.reactivex.disposables.CompositeDisposable
import me.brasavel.appkit.utils.MergeRecyclerAdapter

/**
 * The communities whose news the user is notified of: "Add community" picks one
 * (CommunityPickerFragment, request 1), which notifications.addGroupSource adds to the list.
 */
class CommunitiesManageNotificationsFragment : BaseFragment() {
    private val disposables = CompositeDisposable()
    /**
     * A field rather than part of the view, so the names added survive a rebuild of the view while
     * the fragment lives.
     */
    private val communities = CommunitiesAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.notifications_communities_fragment, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.notifications_communities)
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = MergeRecyclerAdapter().apply {
            addAdapter(CommunitiesManageAdapter(this@CommunitiesManageNotificationsFragment))
            addAdapter(communities)
        }
        return view
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1 with RESULT_OK and data is handled; a cancelled pick changes nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing gid reads as 0 and a missing name as an empty string; both are still sent
            // and shown.
            val gid = data.getIntExtra(CommunityPickerFragment.RESULT_GID, 0)
            val name = data.getStringExtra(CommunityPickerFragment.RESULT_NAME) ?: ""
            // The name is appended only on success, so a refused add never shows up in the list.
            disposables.add(NotificationsAddGroupSource(gid, HashMap()).toUiObservable().subscribe({
                communities.addItems(listOf(name))
            }, { ToastUtils.show(R.string.error) }))
        }
    }

    private class CommunitiesAdapter : SimpleAdapter<String, RecyclerHolder<String>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerHolder<String>(TextView(parent.context), parent) {
            override fun bindData(item: String) {
                (itemView as TextView).text = item
            }
        }

        override fun onBindViewHolder(holder: RecyclerHolder<String>, position: Int) {
            // The item is the community's name, which the holder puts in its TextView.
            holder.bind(getItem(position))
        }
    }
}
