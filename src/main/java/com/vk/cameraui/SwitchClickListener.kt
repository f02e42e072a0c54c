package com.vk.cameraui

import android.view.View

/**
 * SwitchClickListener forwards clicks in the CameraUIView to the presenter's switch action.
 *
 * @param view The instance of CameraUIView for which the click listener is set up.
 */
internal class SwitchClickListener(private val view: CameraUIView) : View.OnClickListener {

    /**
     * Uses the same gating as the capture click: both guards inactive, a presenter present and
     * canHandleClick true. Otherwise the click is ignored.
     */
    override fun onClick(v: View) {
        if (!view.primaryGuard.isActive() && !view.secondaryGuard.isActive()) {
            val presenter = view.presenter
            if (presenter != null) {
                if (presenter.canHandleClick()) {
                    view.presenter?.onSwitchClick()
                }
            }
        }
    }

}
