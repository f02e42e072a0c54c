package com.vk.im.engine.utils

import com.vk.im.engine.StoryConverter

/** The app converts no stories. */
object NotImplementedStoryConverter : StoryConverter
