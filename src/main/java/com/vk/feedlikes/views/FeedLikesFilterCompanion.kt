package com.vk.feedlikes.views

import kotlin.jvm.internal.DefaultConstructorMarker

/** FeedLikesFilter's companion object; the filters' callers use none of its members yet. */
class FeedLikesFilterCompanion(marker: DefaultConstructorMarker?)
