package com.vk.cameraui

import android.view.View

/**
 * Capture click listener.
 *
 * This class forwards clicks in the CameraUIView to the presenter's capture action.
 *
 * @param view The CameraUIView instance.
 */
internal class CaptureClickListener(private val view: CameraUIView) : View.OnClickListener {

    /**
     * Handles the click event.
     * If neither of the view's guards is active and the presenter can handle the click,
     * performs the capture action.
     * @param v The clicked View instance (not used in this implementation).
     */
    override fun onClick(v: View) {
        // The click is dropped while either guard is active, when there is no presenter, or when
        // canHandleClick returns false.
        if (!view.primaryGuard.isActive() && !view.secondaryGuard.isActive()) {
            val presenter = view.presenter
            if (presenter != null) {
                if (presenter.canHandleClick()) {
                    view.presenter?.onCaptureClick()
                }
            }
        }
    }

}
