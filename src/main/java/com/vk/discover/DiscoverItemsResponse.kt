package com.vk.discover

import com.vk.dto.discover.DiscoverItem

/** A page of discover blocks and the cursor of the next one (null: none). */
class DiscoverItemsResponse(val items: List<DiscoverItem>, val nextFrom: String?, val loadTime: Long = System.currentTimeMillis())
