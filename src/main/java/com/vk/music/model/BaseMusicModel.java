/*
 * Subclasses report an event by passing notifyListeners a lambda that calls one MusicModelListener
 * method.
 */
package com.vk.music.model;

import com.vk.music.engine.ModelListener;

import java.util.ArrayList;
import java.util.List;

/** A music model's listeners: kept, and told in turn of each notification. */
abstract class BaseMusicModel implements MusicModel {
    private final List<MusicModelListener> listeners = new ArrayList<>();

    void notifyListeners(ModelListener<MusicModelListener> notifier) {
        // Loops over a copy, so a listener that adds or removes listeners while being notified
        // does not break the loop.
        for (MusicModelListener listener : new ArrayList<>(listeners)) {
            notifier.perform(listener);
        }
    }

    @Override
    public void addListener(MusicModelListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(MusicModelListener listener) {
        listeners.remove(listener);
    }
}
