/*
 * Hosts a pager whose pages come from VotersPagerAdapter, which gets this fragment and the child
 * fragment manager, with a tab strip bound to the pager. The public getters read the Builder's
 * arguments for that adapter. The Builder puts no access key, so getAccessKey gives null for
 * fragments it opens.
 */
package com.vk.poll.fragments

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.core.fragments.BaseFragment
import com.vk.navigation.Navigator

/** A poll's voters in two tabs: everyone who voted, and the user's friends among them. */
class PollVotersFragment : BaseFragment() {
    class Builder(ownerId: Int, pollId: Int, votes: Int) : Navigator(PollVotersFragment::class.java) {
        init {
            args.putInt(PollViewerFragment.OWNER_ID, ownerId)
            args.putInt(PollViewerFragment.POLL_ID, pollId)
            args.putInt(VOTES, votes)
        }

        fun withReferrer(ref: String?) = apply { args.putString(PollViewerFragment.REF, ref) }
    }

    /**
     * Like the other getters, this throws if the fragment has no arguments.
     */
    fun getOwnerId() = arguments!!.getInt(PollViewerFragment.OWNER_ID)

    fun getPollId() = arguments!!.getInt(PollViewerFragment.POLL_ID)

    fun getAccessKey(): String? = arguments!!.getString(ACCESS_KEY)

    fun getReferrer(): String? = arguments!!.getString(PollViewerFragment.REF)

    /** The number of voters; null while it is not known. */
    fun getFirstTabCount(): Int? = arguments!!.getInt(VOTES, -1).takeIf { it >= 0 }

    /** The number of friends among them, which the results don't give. */
    fun getSecondTabCount(): Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.poll_voters_fragment, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.poll_voters_title)
        val pager = view.findViewById<ViewPager>(R.id.poll_voters_pager)
        // The child fragment manager ties the pages' fragments to this fragment.
        pager.adapter = VotersPagerAdapter(childFragmentManager, this)
        // The tab strip follows the pager's pages and takes their titles from its adapter.
        view.findViewById<TabLayout>(R.id.poll_voters_tabs).setupWithViewPager(pager)
        return view
    }

    companion object {
        /**
         * VOTES is this fragment's own key; the Builder stores the count given to it there.
         */
        private const val VOTES = "votes"
        private const val ACCESS_KEY = "access_key"
    }
}
