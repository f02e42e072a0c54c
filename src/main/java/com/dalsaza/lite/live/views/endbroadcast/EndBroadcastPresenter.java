/*
 * The presenter registers itself as the alert view's listener in its constructor, so creating it
 * is enough to connect the button.
 */
package com.dalsaza.lite.live.views.endbroadcast;

import android.view.View;

import com.dalsaza.lite.api.ResultlessAPIRequest;

/** Ends the user's broadcast of the owner (video.stopStreaming) once the alert's button is pressed. */
public class EndBroadcastPresenter implements EndBroadcastAlertView.Listener {
    private final EndBroadcastAlertView view;
    private final int ownerId;

    public EndBroadcastPresenter(EndBroadcastAlertView view, int ownerId) {
        this.view = view;
        this.ownerId = ownerId;
        view.listener = this;
    }

    @Override
    public void onButtonClick() {
        // The alert hides before the request is sent, so a second tap cannot send it again.
        view.setVisibility(View.GONE);
        // The owner id given at construction goes out as owner_id.
        new ResultlessAPIRequest("video.stopStreaming").param("owner_id", ownerId).toUiObservable()
                .subscribeWith(new EndBroadcastPresenter$2(this, true));
    }
}
