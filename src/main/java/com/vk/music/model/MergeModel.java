package com.vk.music.model;

import com.vk.music.engine.ActiveModel;

/** Several models of one screen under one, by slot; release releases each. */
public abstract class MergeModel implements ActiveModel {
    private final ActiveModel[] models;

    protected MergeModel(ActiveModel[] models) {
        this.models = models;
    }

    public ActiveModel getModel(int index) {
        return models[index];
    }

    @Override
    public void release() {
        for (ActiveModel model : models) {
            model.release();
        }
    }
}
