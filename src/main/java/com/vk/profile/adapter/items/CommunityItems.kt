/*
 * Three info rows for a community profile; each inflates its layout, fills it once in
 * onCreateViewHolder and returns it wrapped in a ViewHolder. The header sets the name, shows the
 * call-to-action button only when the profile has one, and passes itself to a callback only when
 * it is a BaseHeaderView. The app button loads an icon only if its URL was set first, and opens a
 * link built from the app and profile ids.
 */
package com.vk.profile.adapter.items

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.vk.imageloader.view.VKImageView
import com.vk.common.links.LinkProcessor
import com.vk.profile.adapter.BaseInfoItem
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.ui.header.BaseHeaderView
import com.vk.profile.utils.asCharSequence
import com.vk.profile.utils.call

/** The community's header: its name and its call-to-action button. */
class CommunityHeaderItemOld(
    private val profile: ExtendedCommunityProfile,
    private val presenter: CommunityPresenter,
    private val buttonsClickListener: View.OnClickListener
) : BaseInfoItem() {
    /**
     * Only read while the view is created, so it must be set before that.
     */
    private var headerCallback: ((BaseHeaderView) -> Unit)? = null

    /** Hears the header when it is a [BaseHeaderView]; the community's header is a plain one. */
    fun setHeaderCallback(callback: ((BaseHeaderView) -> Unit)?) {
        headerCallback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_header_community, parent, false)
        (view as? BaseHeaderView)?.let { headerCallback?.invoke(it) }
        view.findViewById<TextView>(R.id.profile_community_name).text = profile.profile.fullName
        val action = view.findViewById<Button>(R.id.profile_call_to_action)
        // Without a call to action the button keeps the layout's visibility.
        profile.callToAction?.let { callToAction ->
            action.text = callToAction.asCharSequence()
            action.visibility = View.VISIBLE
            action.setOnClickListener {
                // The outer listener hears the tap first, then the call to action runs with the
                // source "profile".
                buttonsClickListener.onClick(it)
                callToAction.call(presenter.fragment, profile, "profile")
            }
        }
        return ViewHolder(view)
    }
}

/** A button that opens one of the community's apps, with the app's icon. */
class CommunityAppButtonItemOld(private val appId: Int, private val title: String, private val profileId: Int) : BaseInfoItem() {
    private var iconUrl: String? = null

    /**
     * Takes effect only when called before onCreateViewHolder.
     */
    fun setIconUrl(url: String) {
        iconUrl = url
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_info_app_button, parent, false)
        view.findViewById<TextView>(R.id.text).text = title
        iconUrl?.let { view.findViewById<VKImageView>(R.id.icon).load(it) }
        view.setOnClickListener { LinkProcessor.process(it.context, "https://vk.com/app${appId}_$profileId") }
        return ViewHolder(view)
    }
}

/** The community's widget: its title and text. */
class WidgetItem(private val profile: ExtendedCommunityProfile) : BaseInfoItem() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_info_message, parent, false)
        view.findViewById<TextView>(R.id.title).text = profile.widgetTitle
        view.findViewById<TextView>(R.id.text).text = profile.widgetText
        return ViewHolder(view)
    }
}
