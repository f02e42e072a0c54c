/*
 * Shows the pinned message and the conversation bar in a banner container that is created lazily.
 * The banner is inflated by its provider the first time it is needed. Each component creates its
 * view into its own content group only when first shown. Hiding only sets GONE on a view that
 * already exists and never creates one. detach destroys the component views that exist and forgets
 * them, so a later show creates them again while the banner itself is kept.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_extra_controllers.banner

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.vk.im.ui.R
import com.vk.im.ui.components.dialog_bar.DialogBarComponent
import com.vk.im.ui.components.dialog_pinned_msg.DialogPinnedMsgComponent

/**
 * The chat's banners above its messages: the pinned message and the conversation bar, each made by
 * its component in the banner container, which is inflated from its stub when one is first shown.
 */
class Vc(
    private val pinnedMsgComponent: DialogPinnedMsgComponent,
    private val dialogBarComponent: DialogBarComponent,
    val rootView: View,
    private val savedInstanceState: Bundle?
) {
    /**
     * Inflates the banner from the root view. Its result is stored in bannerView, so this runs
     * once.
     */
    private val bannerViewProvider = BannerViewProvider(rootView)
    private val pinnedContentViewProvider = PinnedContentViewProvider(this)
    /**
     * Survives detach, unlike the two component views.
     */
    private var bannerView: View? = null
    private var pinnedView: View? = null
    private var barView: View? = null
    private var delegate: BannerControllerDelegate? = null

    fun onAttach() {}

    fun onResume() {}

    /**
     * Only components whose view was created get destroyView. A second detach does nothing, since
     * both references are then null.
     */
    fun detach() {
        if (pinnedView != null) pinnedMsgComponent.destroyView()
        if (barView != null) dialogBarComponent.destroyView()
        pinnedView = null
        barView = null
    }

    fun setDelegate(delegate: BannerControllerDelegate?) {
        this.delegate = delegate
    }

    private fun banner(): View = bannerView ?: bannerViewProvider().also { bannerView = it }

    private fun pinned(): View = pinnedView ?: run {
        // Makes sure the banner exists before the pinned content group is asked for.
        banner()
        val content = pinnedContentViewProvider()
        pinnedMsgComponent.createView(content, savedInstanceState).also {
            content.addView(it)
            pinnedView = it
        }
    }

    private fun bar(): View = barView ?: run {
        // The bar's content group is looked up inside the banner, which this call inflates if
        // needed.
        val content = banner().findViewById<ViewGroup>(R.id.vkim_bar_content)
        dialogBarComponent.createView(content, savedInstanceState).also {
            content.addView(it)
            barView = it
        }
    }

    fun setPinnedShown(animate: Boolean) {
        pinned().visibility = View.VISIBLE
    }

    fun setPinnedHidden(animate: Boolean) {
        pinnedView?.visibility = View.GONE
    }

    fun setBarShown(animate: Boolean) {
        bar().visibility = View.VISIBLE
    }

    /**
     * Dismissed and hidden both only set GONE; neither destroys the bar view, so showing it again
     * reuses it.
     */
    fun setBarDismissed(animate: Boolean) {
        barView?.visibility = View.GONE
    }

    fun setBarHidden(animate: Boolean) {
        barView?.visibility = View.GONE
    }
}
