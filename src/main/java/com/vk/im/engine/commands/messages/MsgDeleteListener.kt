/*
 * Visitor over message ids that, for each id visited, asks the job manager to remove every
 * MsgSendJob whose msgId matches, passing the label "delete msg".
 */
package com.vk.im.engine.commands.messages

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.jobs.msg.MsgSendJob
import com.vk.im.engine.utils.collection.IntCollection

internal class MsgDeleteListener(private val environment: ImEnvironment) : IntCollection.Visitor {

    override fun accept(msgId: Int) {
        environment.jobManager().removeJobs("delete msg") { it is MsgSendJob && it.msgId == msgId }
    }

}
