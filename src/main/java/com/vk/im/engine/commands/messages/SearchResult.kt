/*
 * Search outcome holding matched dialogs as peers, matched messages, dialogs in a SparseArray
 * keyed by int, profile info, and flags for whether the message and peer results are full.
 */
package com.vk.im.engine.commands.messages

import android.util.SparseArray
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg

data class SearchResult(
    val peers: List<Dialog>,
    val msgs: List<Msg>,
    val dialogs: SparseArray<Dialog>,
    val profiles: ProfilesSimpleInfo,
    val fullResultForMsgs: Boolean,
    val fullResultForPeers: Boolean
) {
    override fun toString(): String {
        return "Result(peers=$peers, msgs=$msgs, dialogs=$dialogs, profiles=$profiles, " +
                "fullResultForMsgs=$fullResultForMsgs, fullResultForPeers=$fullResultForPeers)"
    }
}
