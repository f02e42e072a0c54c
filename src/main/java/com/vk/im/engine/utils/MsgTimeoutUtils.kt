/*
 * Computes how long sending a message may take: a base msgSendTimeout, plus videoSendTimeout per
 * video and docsUploadTimeout per image, document or audio message. Messages are looked up by id
 * in storage or passed in directly. Messages that are not MsgFromUser get only the base timeout.
 */
package com.vk.im.engine.utils

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.exceptions.MsgNotFoundException
import com.vk.im.engine.models.attaches.AttachAudioMsg
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser

object MsgTimeoutUtils {
    private fun calcMsgTimeout(environment: ImEnvironment, msg: MsgFromUser): Long {
        val videosCount = msg.attaches.count { it is AttachVideo }
        val attachesCount = msg.attaches.count { it is AttachImage || it is AttachDoc || it is AttachAudioMsg }
        // For example, with base 10,000, video 30,000, docs 5,000, one video and two images:
        // 10,000 + 30,000 + 2 × 5,000 = 50,000.
        return environment.config.msgSendTimeout + videosCount * environment.config.videoSendTimeout + attachesCount * environment.config.docsUploadTimeout
    }

    fun getMsgTimeout(environment: ImEnvironment, msgId: Int): Long {
        // A null lookup result throws MsgNotFoundException.
        return (environment.storageManager.messages.getById(msgId) as MsgFromUser?)?.let { calcMsgTimeout(environment, it) }
                ?: throw MsgNotFoundException("Message is not found")
    }

    fun getMsgTimeout(environment: ImEnvironment, msg: Msg): Long {
        return if (msg is MsgFromUser) calcMsgTimeout(environment, msg) else environment.config.msgSendTimeout
    }
}
