/*
 * Listener action that tells a player model callback the state changed, passing the player model
 * itself.
 */
package com.vk.music.model;

import com.vk.music.engine.ModelListener;

class PlayerModelNotifier implements ModelListener<PlayerModelCallback> {
    final PlayerModelImpl model;

    PlayerModelNotifier(PlayerModelImpl model) {
        this.model = model;
    }

    @Override
    public void perform(PlayerModelCallback listener) {
        listener.onStateChanged(this.model);
    }
}
