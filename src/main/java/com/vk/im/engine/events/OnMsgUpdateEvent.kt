package com.vk.im.engine.events

import android.util.SparseArray
import com.vk.im.engine.utils.collection.IntCollection

/** Stored messages changed: message ids by dialog id. */
class OnMsgUpdateEvent(changerTag: Any?, val msgIdsByDialogId: SparseArray<IntCollection>) : Event(changerTag)
