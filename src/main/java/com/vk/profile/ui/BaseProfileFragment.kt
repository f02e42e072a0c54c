package com.vk.profile.ui

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedUserProfile
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.fragments.ProfileDetailsFragment
import com.dalsaza.lite.fragments.ProfileEditFragment
import com.vk.api.groups.GroupsGetFull
import com.vk.api.users.UsersGetFull
import com.vk.core.fragments.BaseFragment
import com.vk.navigation.Navigator
import com.vk.profile.ui.community.adresses.CommunityAddressesFragment
import com.vk.profile.ui.header.UserHeaderView
import com.vk.webapp.CommunityManageFragment
import com.vk.profile.utils.asCharSequence
import com.vk.profile.utils.call
import io.reactivex.disposables.Disposable

/**
 * A user's profile: loads the user and shows the header, whose details button opens the details rows; a
 * community's (an id below zero) shows its name and its call-to-action button.
 */
open class BaseProfileFragment : BaseFragment() {
    private var load: Disposable? = null
    var profile: ExtendedUserProfile? = null
        private set

    /** Opens the profile of the user [uid]. */
    class Builder(uid: Int) : Navigator(BaseProfileFragment::class.java, Bundle().apply { putInt(KEY_ID, uid) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.profile_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.profile_title)
        toolbar.setNavigationIcon(R.drawable.ic_components_back)
        toolbar.setNavigationOnClickListener { finish() }
        val error = view.findViewById<TextView>(R.id.profile_error)
        val id = arguments!!.getInt(KEY_ID)
        if (id < 0) {
            showCommunity(inflater, view, toolbar, -id, error)
            return view
        }
        if (id == VKAccountManager.getCurrent().uid) {
            toolbar.menu.add(R.string.profile_edit).setOnMenuItemClickListener {
                Navigator(ProfileEditFragment::class.java).open(requireContext())
                true
            }
        }
        val header = UserHeaderView.create(view.context)
        header.visibility = View.GONE
        view.findViewById<FrameLayout>(R.id.profile_header_container).addView(header)
        header.setButtonsClick(View.OnClickListener {
            if (it.tag == UserHeaderView.TAG_DETAILS) ProfileDetailsFragment.Builder(arguments!!.getInt(KEY_ID)).open(requireContext())
        })
        load = UsersGetFull(arguments!!.getInt(KEY_ID)).toUiObservable().subscribe({
            profile = it
            header.bind(it)
            header.visibility = View.VISIBLE
        }, {
            error.text = it.message
            error.visibility = View.VISIBLE
        })
        return view
    }

    /**
     * A community (its id is the owner id's opposite): its name, its address (a tap opens the addresses map), its
     * call-to-action button and, for its admins, "Manage".
     */
    private fun showCommunity(inflater: LayoutInflater, view: View, toolbar: Toolbar, gid: Int, error: TextView) {
        val header = inflater.inflate(R.layout.profile_header_community, view.findViewById<FrameLayout>(R.id.profile_header_container), true)
        val action = header.findViewById<Button>(R.id.profile_call_to_action)
        load = GroupsGetFull(gid).toUiObservable().subscribe({ community ->
            header.findViewById<TextView>(R.id.profile_community_name).text = community.profile.fullName
            if (community.isAdmin) {
                toolbar.menu.add(R.string.community_manage).setOnMenuItemClickListener {
                    CommunityManageFragment.Builder(gid).open(requireContext())
                    true
                }
            }
            community.mainAddress?.let { address ->
                val row = header.findViewById<TextView>(R.id.profile_community_address)
                row.text = address.address.ifEmpty { address.title }
                row.visibility = View.VISIBLE
                row.setOnClickListener {
                    Navigator(CommunityAddressesFragment::class.java, Bundle().apply {
                        putInt("address_id", gid)
                        putParcelable("main_address", address)
                        putBoolean("old_address", community.oldAddress)
                        putString("url", community.photo)
                    }).open(requireContext())
                }
            }
            community.callToAction?.let { callToAction ->
                action.text = callToAction.asCharSequence()
                action.visibility = View.VISIBLE
                action.setOnClickListener { callToAction.call(this, community, "profile") }
            }
        }, {
            error.text = it.message
            error.visibility = View.VISIBLE
        })
    }

    override fun onDestroyView() {
        load?.dispose()
        super.onDestroyView()
    }

    companion object {
        const val KEY_ID = "id"
    }
}
