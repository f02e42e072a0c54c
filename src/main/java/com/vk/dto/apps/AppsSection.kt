package com.vk.dto.apps

import com.dalsaza.lite.data.ApiApplication

/** A titled section of the apps catalogue: a page of its apps and the count of all of them. */
data class AppsSection(val id: String, val apps: ArrayList<ApiApplication>, val title: String, val count: Int)
