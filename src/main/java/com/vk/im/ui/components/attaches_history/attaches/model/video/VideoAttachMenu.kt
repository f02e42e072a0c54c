package com.vk.im.ui.components.attaches_history.attaches.model.video

/** An entry of a video's menu in the history. */
class VideoAttachMenu(val title: String)
