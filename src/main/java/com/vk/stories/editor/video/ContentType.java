/*
 * Kinds of content the video editor works on: a story or a video.
 */
package com.vk.stories.editor.video;

public enum ContentType {
    STORY,
    VIDEO
}
