/*
 * Shows one row per poll answer, all filled from a single request whose parameters come from the
 * Builder's arguments plus the current filter. The toolbar's checkable item swaps that filter and
 * asks the pagination helper to load again. The fragment is its own pagination callback: reload
 * builds the request, onNewData puts the answers into the adapter and marks that there are no more
 * pages, and loadNext returns nothing. Subscriptions go into one CompositeDisposable that is
 * cleared when the view is destroyed.
 */
package com.vk.poll.fragments

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.api.polls.PollsGetExtraWithCriteria
import com.vk.core.fragments.BaseFragment
import com.vk.dto.polls.PollExtraWithCriteria
import com.vk.dto.polls.PollFilterParams
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.SimpleAdapter
import com.vk.lists.attachTo
import com.vk.navigation.Navigator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * A poll's results: each answer's voters (execute.pollsGetExtraWithCriteria, the first five of
 * each), counting everyone or the user's friends only (the toolbar's filter). A tap on an answer
 * opens the poll's voters.
 */
class PollResultsFragment : BaseFragment(), PaginationHelper.PaginationCallback<PollExtraWithCriteria> {
    /**
     * The arguments go under PollViewerFragment's keys, which reload and openVoters read back; the
     * answer ids are copied into an ArrayList because that is the type Bundle.putIntegerArrayList
     * takes.
     */
    class Builder(ownerId: Int, pollId: Int, isBoard: Boolean, answerIds: List<Int>, votes: Int) : Navigator(PollResultsFragment::class.java) {
        init {
            args.putInt(PollViewerFragment.OWNER_ID, ownerId)
            args.putInt(PollViewerFragment.POLL_ID, pollId)
            args.putBoolean(PollViewerFragment.IS_BOARD, isBoard)
            args.putIntegerArrayList(ANSWER_IDS, ArrayList(answerIds))
            args.putInt(VOTES, votes)
        }

        fun withReferrer(ref: String?) = apply { args.putString(PollViewerFragment.REF, ref) }
    }

    /** Says on the error view whether a retry is on its way or the load failed. */
    class ResultsStateCallbacks(val fragment: PollResultsFragment, errorView: com.vk.lists.AbstractErrorView) : AbstractPaginatedView.UiStateCallbacks() {
        private val errorState = ErrorStateCallback(this, errorView)

        override fun onLoading() = errorState(true)

        override fun onError(e: Throwable?) = errorState(false)
    }

    /**
     * Holds every subscription made in onNewData, so onDestroyView can cancel them all at once.
     */
    private val disposables = CompositeDisposable()
    private val adapter = ResultsAdapter()
    /**
     * Read by reload each time a request is built, so a new value must be assigned before the
     * helper loads again.
     */
    private var filter = PollFilterParams()
    /**
     * Null until onCreateView attaches it to the list; the menu click reaches it through a safe
     * call.
     */
    private var helper: PaginationHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.newsfeed_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.poll_results)
        val friendsOnly = toolbar.menu.add(R.string.poll_friends_only).setCheckable(true)
        friendsOnly.setOnMenuItemClickListener {
            // A checkable menu item does not toggle itself, so the listener flips the check mark
            // before using it.
            it.isChecked = !it.isChecked
            filter = PollFilterParams(it.isChecked)
            helper?.reload()
            true
        }
        val list = view.findViewById<RecyclerPaginatedView>(R.id.list)
        list.setAdapter(adapter)
        list.setUiStateCallbacks(ResultsStateCallbacks(this, list.errorView))
        // The helper is kept so the filter item can reload with the new filter.
        helper = PaginationHelper.createWithStartFrom(this).attachTo(list)
        return view
    }

    override fun onDestroyView() {
        // clear() cancels pending loads so no result reaches the adapter after the view is gone,
        // and leaves the composite usable if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<PollExtraWithCriteria> {
        // Throws if the fragment was created without arguments, as the Builder always sets them.
        val args = arguments!!
        return PollsGetExtraWithCriteria(args.getInt(PollViewerFragment.OWNER_ID), args.getInt(PollViewerFragment.POLL_ID),
            args.getBoolean(PollViewerFragment.IS_BOARD), args.getIntegerArrayList(ANSWER_IDS)!!, filter).toUiObservable()
    }

    /**
     * All answers arrive in one response, so there is never a next page; onNewData also sets
     * hasMore to false.
     */
    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<PollExtraWithCriteria> = Observable.empty()

    override fun onNewData(observable: Observable<PollExtraWithCriteria>, isReload: Boolean, helper: PaginationHelper) {
        disposables.add(observable.subscribe({
            helper.setHasMore(false)
            // setItems replaces the rows, so a filter change swaps the list rather than appending
            // to it.
            adapter.setItems(it.answers)
        }, { }))
    }

    private fun openVoters() {
        val args = arguments!!
        // The poll's total votes go on as the voters screen's first-tab count.
        PollVotersFragment.Builder(args.getInt(PollViewerFragment.OWNER_ID), args.getInt(PollViewerFragment.POLL_ID), args.getInt(VOTES))
            .withReferrer(args.getString(PollViewerFragment.REF)).open(requireContext())
    }

    private inner class ResultsAdapter : SimpleAdapter<PollExtraWithCriteria.AnswerVoters, RecyclerHolder<PollExtraWithCriteria.AnswerVoters>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerHolder<PollExtraWithCriteria.AnswerVoters>(TextView(parent.context), parent) {
            init {
                // Set once per holder; every row opens the same voters screen whatever its answer.
                itemView.setOnClickListener { openVoters() }
            }

            // count picks the plural form and is its first argument, the names joined by ", " its
            // second; for count 12 with users Ann and Bob that gives the plural for 12 with "Ann,
            // Bob", and a null name adds an empty string.
            override fun bindData(item: PollExtraWithCriteria.AnswerVoters) {
                (itemView as TextView).text = resources.getQuantityString(R.plurals.poll_voters, item.count, item.count,
                    item.users.joinToString(", ") { it.name ?: "" })
            }
        }

        override fun onBindViewHolder(holder: RecyclerHolder<PollExtraWithCriteria.AnswerVoters>, position: Int) {
            holder.bind(getItem(position))
        }
    }

    companion object {
        private const val ANSWER_IDS = "answer_ids"
        private const val VOTES = "votes"
    }
}
