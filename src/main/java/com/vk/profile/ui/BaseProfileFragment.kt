package com.vk.profile.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.vk.newsfeed.contracts.ProfileContract
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.vk.newsfeed.items.posting.item.PostingItemPresenter
import com.vk.profile.adapter.InfoItemsAdapter
import com.vk.profile.adapter.factory.info_items.CommunityInfoItemsFactoryOld
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.presenter.UserPresenter
import com.vk.profile.ui.header.BaseHeaderView
import com.vk.profile.ui.header.UserHeaderView
import com.vk.webapp.CommunityManageFragment
import io.reactivex.disposables.Disposable

/**
 * A user's profile: its presenter loads the user and the header shows it, whose details button opens the details
 * rows; a community's (an id below zero) shows its name and its call-to-action button.
 */
open class BaseProfileFragment : BaseFragment(), ProfileContract.ProfileView<ExtendedUserProfile> {
    private var load: Disposable? = null
    private var presenter: UserPresenter? = null
    private var header: UserHeaderView? = null
    private var error: TextView? = null
    var profile: ExtendedUserProfile? = null
        private set

    /** The header's kind, the view type of its row in a profile's list: 0, the user's header. */
    open val headerMode = 0

    /** Opens the profile of the user [uid] on [fragment], the user's profile screen unless another is given. */
    class Builder @JvmOverloads constructor(uid: Int, fragment: Class<out BaseProfileFragment> = BaseProfileFragment::class.java) :
        Navigator(fragment, Bundle().apply { putInt(KEY_ID, uid) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.profile_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.profile_title)
        toolbar.setNavigationIcon(R.drawable.ic_components_back)
        toolbar.setNavigationOnClickListener { finish() }
        val error = view.findViewById<TextView>(R.id.profile_error)
        this.error = error
        val id = arguments!!.getInt(KEY_ID)
        if (id < 0) {
            showCommunity(view, toolbar, -id, error)
            return view
        }
        if (id == VKAccountManager.getCurrent().uid) {
            toolbar.menu.add(R.string.profile_edit).setOnMenuItemClickListener {
                Navigator(ProfileEditFragment::class.java).openForResult(this, REQUEST_EDIT)
                true
            }
        }
        addHeader(view.findViewById(R.id.profile_header_container))
        presenter = createPresenter().also { it.load(id) }
        return view
    }

    open fun createPresenter() = UserPresenter(this)

    /** Puts the user's header at the top of the screen. */
    protected open fun addHeader(container: FrameLayout) {
        container.addView(UserHeaderView.create(container.context).also { onHeaderCreated(it) })
    }

    /** The header view, once made: shown with the profile when it has come, its details button opening the details. */
    protected fun onHeaderCreated(view: BaseHeaderView) {
        val header = view as UserHeaderView
        this.header = header
        header.setButtonsClick(View.OnClickListener {
            if (it.tag == UserHeaderView.TAG_DETAILS) ProfileDetailsFragment.Builder(arguments!!.getInt(KEY_ID)).open(requireContext())
        })
        profile?.let { header.bind(it) }
        header.visibility = if (profile == null) View.GONE else View.VISIBLE
    }

    override fun showProfile(profile: ExtendedUserProfile) {
        this.profile = profile
        header?.bind(profile)
        header?.visibility = View.VISIBLE
    }

    override fun showError(error: Throwable) {
        this.error?.text = error.message
        this.error?.visibility = View.VISIBLE
    }

    /** The edit screen saved the profile: it loads again. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) presenter?.onProfileRefresh()
    }

    /**
     * A community (its id is the owner id's opposite): its info rows by its state (`CommunityInfoItemsFactoryOld`:
     * the header with the call-to-action button, the address that opens the addresses map, and the rest), and, for
     * its admins, "Manage".
     */
    private fun showCommunity(view: View, toolbar: Toolbar, gid: Int, error: TextView) {
        val list = RecyclerView(view.context)
        list.layoutManager = LinearLayoutManager(view.context)
        view.findViewById<FrameLayout>(R.id.profile_header_container).addView(list)
        load = GroupsGetFull(gid).toUiObservable().subscribe({ community ->
            if (community.isAdmin) {
                toolbar.menu.add(R.string.community_manage).setOnMenuItemClickListener {
                    CommunityManageFragment.Builder(gid).open(requireContext())
                    true
                }
            }
            val presenter = CommunityPresenter(this, community)
            val factory = CommunityInfoItemsFactoryOld(requireContext(), presenter, PostingItemPresenter(-gid), View.OnClickListener {}, null)
            list.adapter = InfoItemsAdapter(factory.build(community))
        }, {
            error.text = it.message
            error.visibility = View.VISIBLE
        })
    }

    override fun onDestroyView() {
        load?.dispose()
        presenter?.onDestroy()
        super.onDestroyView()
    }

    companion object {
        const val KEY_ID = "id"
        private const val REQUEST_EDIT = 1
    }
}
