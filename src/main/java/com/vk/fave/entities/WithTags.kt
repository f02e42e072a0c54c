package com.vk.fave.entities

/** A fave that carries the user's tags. */
interface WithTags {
    var tags: List<FaveTag>
}
