/*
 * Pairs a SparseArray of messages keyed by int with an integer phase.
 */
package com.vk.im.engine.commands.messages

import android.util.SparseArray
import com.vk.im.engine.models.messages.Msg

internal data class CacheRawResult(
        val msgs: SparseArray<Msg>,
        val phase: Int
)
