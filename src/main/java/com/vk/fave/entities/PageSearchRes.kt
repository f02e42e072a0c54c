package com.vk.fave.entities

/** A faved person or community that the search found. */
class PageSearchRes(val page: FavePage)
