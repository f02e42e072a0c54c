/*
 * Supplies the two pages of the voters pager. Each page is a PollUserListFragment built from the
 * host fragment's owner id, poll id, access key and referrer, and the pages differ only in the
 * boolean passed to its builder. Page titles come from the host's per-tab counts and fall back to
 * a plain label while a count is null.
 */
package com.vk.poll.fragments

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.vk.core.fragments.FragmentImpl
import com.dalsaza.lite.R

internal class VotersPagerAdapter(fm: FragmentManager, private val votersFragment: PollVotersFragment) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return createFragment(position)
    }

    override fun getCount(): Int {
        // The count is fixed at two; createFragment and buildTitle give any position other than 0
        // or 1 the same result as position 0.
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence {
        return buildTitle(position)
    }

    //region implementation
    fun createFragment(position: Int): FragmentImpl {
        return when (position) {
            // Position 0 passes false and position 1 passes true as the builder's fourth argument;
            // the host getters are read when the page is created.
            0 -> PollUserListFragment.UserListBuilder(votersFragment.getOwnerId(), votersFragment.getPollId(), votersFragment.getAccessKey(), false).withReferrer(votersFragment.getReferrer()).build()
            1 -> PollUserListFragment.UserListBuilder(votersFragment.getOwnerId(), votersFragment.getPollId(), votersFragment.getAccessKey(), true).withReferrer(votersFragment.getReferrer()).build()
            else -> PollUserListFragment.UserListBuilder(votersFragment.getOwnerId(), votersFragment.getPollId(), votersFragment.getAccessKey(), false).withReferrer(votersFragment.getReferrer()).build()
        }
    }

    /**
     * Position 0 uses getFirstTabCount with the people strings, and position 1 uses
     * getSecondTabCount with the unsubscribed strings.
     */
    fun buildTitle(position: Int): String {
        return when (position) {
            0 -> {
                val count = votersFragment.getFirstTabCount()
                // A null count shows the fixed label; otherwise count picks the plural form and
                // also fills the format argument, so 3 yields the form for 3 with 3 in it.
                if (count == null) votersFragment.resources.getString(R.string.pv_people)
                else votersFragment.resources.getQuantityString(R.plurals.people, count, count)
            }

            1 -> {
                val count = votersFragment.getSecondTabCount()
                if (count == null) votersFragment.resources.getString(R.string.pv_unsubscribed)
                else votersFragment.resources.getQuantityString(R.plurals.unsubscribed_friends, count, count)
            }

            else -> {
                val count = votersFragment.getFirstTabCount()
                if (count == null) votersFragment.resources.getString(R.string.pv_people)
                else votersFragment.resources.getQuantityString(R.plurals.people, count, count)
            }
        }
    }
    //endregion
}
