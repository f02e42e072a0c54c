package com.vk.cameraui

import com.vk.cameraui.widgets.TabsRecycler

/**
 * Tab position updater.
 *
 * This class is responsible for updating the position of the TabsRecycler based on the CameraUIView's presenter's state.
 *
 * @param recycler The TabsRecycler instance to update.
 * @param view The CameraUIView instance.
 */
internal class TabPositionUpdater(private val recycler: TabsRecycler, private val view: CameraUIView) : Runnable {

    /**
     * Runs the position update for the TabsRecycler.
     * Sets the position reported by the view's presenter, or 0 when there is no presenter.
     */
    override fun run() {
        // Uses the presenter present when this runs, not when it was posted. With no presenter,
        // position 0 is applied.
        recycler.setPosition(view.presenter?.getTabPosition() ?: 0)
    }

}
