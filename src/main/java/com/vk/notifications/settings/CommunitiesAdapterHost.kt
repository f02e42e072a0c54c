package com.vk.notifications.settings

/** A part of the community notifications screen's list. */
interface CommunitiesAdapterHost
