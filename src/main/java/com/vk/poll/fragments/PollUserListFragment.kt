/*
 * Lists a poll's voters, all of them or, by an argument, friends only, in pages of 30 fetched by
 * offset. UserListBuilder returns a ready fragment with its arguments instead of opening it, so
 * the caller places it. reload asks for offset 0 and loadNext for the helper's offset; onNewData
 * appends each page, then moves the offset to the adapter's size and decides whether another page
 * exists.
 */
package com.vk.poll.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.api.polls.PollsGetVoters
import com.vk.core.fragments.BaseFragment
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.polls.Owner
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.SimpleAdapter
import com.vk.lists.attachTo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** A page of a poll's voters (polls.getVoters by offset), or of the user's friends among them. */
class PollUserListFragment : BaseFragment(), PaginationHelper.PaginationCallback<PollsGetVoters.Result> {
    class UserListBuilder(ownerId: Int, pollId: Int, accessKey: String?, friendsOnly: Boolean) {
        private val args = Bundle().apply {
            putInt(PollViewerFragment.OWNER_ID, ownerId)
            putInt(PollViewerFragment.POLL_ID, pollId)
            putString(ACCESS_KEY, accessKey)
            putBoolean(FRIENDS_ONLY, friendsOnly)
        }

        fun withReferrer(ref: String?) = apply { args.putString(PollViewerFragment.REF, ref) }

        fun build(): FragmentImpl = PollUserListFragment().also { it.arguments = args }
    }

    private val disposables = CompositeDisposable()
    private val adapter = UsersAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerPaginatedView(inflater.context)
        list.setAdapter(adapter)
        // PAGE_SIZE becomes the helper's page size, which both reload and loadNext pass as the
        // request's count.
        PaginationHelper.createWithStartFrom(this).setPageSize(PAGE_SIZE).attachTo(list)
        return list
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * offset is where the page starts among the voters and count how many to take.
     */
    private fun request(offset: Int, count: Int): Observable<PollsGetVoters.Result> {
        val args = arguments!!
        return PollsGetVoters(args.getInt(PollViewerFragment.OWNER_ID), args.getInt(PollViewerFragment.POLL_ID), args.getString(ACCESS_KEY),
            args.getBoolean(FRIENDS_ONLY), offset, count).toUiObservable()
    }

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean) = request(0, helper.pageSize)

    override fun loadNext(nextFrom: String, helper: PaginationHelper) = request(helper.offset, helper.pageSize)

    override fun onNewData(observable: Observable<PollsGetVoters.Result>, isReload: Boolean, helper: PaginationHelper) {
        disposables.add(observable.subscribe({ result ->
            if (isReload) adapter.clear()
            adapter.addItems(result.users)
            // The next page starts after the last user shown, whatever the server returned.
            helper.setOffset(adapter.itemCount)
            // With count 75: pages of 30 and 30 move the offset to 60 and keep hasMore true; a
            // third page of 15 brings it to 75, which is not below 75, so loading stops; an empty
            // page also stops it.
            helper.setHasMore(result.users.isNotEmpty() && adapter.itemCount < result.count)
        }, { }))
    }

    private class UsersAdapter : SimpleAdapter<Owner, RecyclerHolder<Owner>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerHolder<Owner>(TextView(parent.context), parent) {
            override fun bindData(item: Owner) {
                (itemView as TextView).text = item.name
            }
        }

        override fun onBindViewHolder(holder: RecyclerHolder<Owner>, position: Int) {
            holder.bind(getItem(position))
        }
    }

    companion object {
        private const val ACCESS_KEY = "access_key"
        private const val FRIENDS_ONLY = "friends_only"
        private const val PAGE_SIZE = 30
    }
}
