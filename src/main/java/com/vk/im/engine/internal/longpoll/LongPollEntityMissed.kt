package com.vk.im.engine.internal.longpoll

/** What the tasks of a sync need from the server: whether the expired onlines are to be asked. */
internal class LongPollEntityMissed {
    var expiredOnlines = false
}
