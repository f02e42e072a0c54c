package com.vk.im.engine.internal.longpoll

import com.vk.im.engine.models.Online
import com.vk.im.engine.utils.collection.IntCollection

/** What a long-poll sync brought beside its events: the users the server confirms online, by kind. */
internal class LongPollEntityInfo(val onlineInfos: Map<Online, IntCollection>?)
