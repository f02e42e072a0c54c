package com.vk.im.engine

/** Makes a story's video from a message's attach. */
interface StoryConverter
