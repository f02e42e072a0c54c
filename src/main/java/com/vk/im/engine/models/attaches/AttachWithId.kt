package com.vk.im.engine.models.attaches

/** An attach that is a server object of its own, known by its id and its owner's id. */
interface AttachWithId : Attach {
    val id: Int
    val ownerId: Int
}
