package com.vk.stories.editor.base;

/** The story editor's view and its presenter's actions. */
public interface BaseCameraEditorContract {
    interface BaseCameraEditorActions {
    }
}
