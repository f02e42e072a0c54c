@file:JvmName("PaginationHelperExt")

package com.vk.lists

/** Binds the helper to the view and loads the first page. */
fun PaginationHelper.Builder.attachTo(view: AbstractPaginatedView): PaginationHelper = build(view)
