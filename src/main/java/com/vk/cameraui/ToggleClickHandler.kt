package com.vk.cameraui

import android.view.View

/**
 * ToggleClickHandler forwards clicks in the CameraUIView to one of two presenter actions,
 * depending on the view's toggle state.
 *
 * @param cameraView The instance of CameraUIView for which the toggle click handler is set up.
 */
internal class ToggleClickHandler(private val cameraView: CameraUIView) : (View) -> Unit {

    override fun invoke(p1: View) {
        // Uses the same gating as the capture and switch clicks.
        if (cameraView.primaryGuard.isActive() || cameraView.secondaryGuard.isActive()) {
            return
        }
        val presenter = cameraView.presenter ?: return
        if (!presenter.canHandleClick()) {
            return
        }
        // isToggled is read at click time, so the action follows the view's current state.
        if (cameraView.isToggled) {
            cameraView.presenter?.onToggledClick()
        } else {
            cameraView.presenter?.onUntoggledClick()
        }
    }

}
