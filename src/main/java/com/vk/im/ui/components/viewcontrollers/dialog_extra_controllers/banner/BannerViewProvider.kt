/*
 * A function object whose every call inflates the banner container ViewStub found under rootView
 * and returns the inflated view.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_extra_controllers.banner

import android.view.View
import android.view.ViewStub
import com.vk.im.ui.R

/**
 * Inflates the banner container stub found in [rootView].
 */
internal class BannerViewProvider(private val rootView: View) : () -> View {

    /**
     * A ViewStub can be inflated only once, so the stub must still be in the hierarchy when this
     * runs.
     */
    fun inflateBannerView() : View = rootView.findViewById<ViewStub>(R.id.banner_container_stub).inflate()

    override fun invoke() : View = inflateBannerView()

}
