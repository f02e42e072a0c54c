package com.vk.cameraui

import android.view.View

/**
 * SettingsClickHandler forwards clicks in the CameraUIView to the presenter's settings action.
 *
 * @param cameraView The instance of CameraUIView for which the click handler is set up.
 */
internal class SettingsClickHandler(private val cameraView: CameraUIView) : (View) -> Unit {

    override fun invoke(p1: View) {
        // Unlike the other handlers, there is no guard or canHandleClick check here. Without a
        // presenter the click does nothing.
        cameraView.presenter?.onSettingsClick()
    }

}
