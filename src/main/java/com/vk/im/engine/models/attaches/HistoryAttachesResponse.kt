package com.vk.im.engine.models.attaches

/** A page of a dialog's attaches and the cursor of the next page (null: no more). */
data class HistoryAttachesResponse(val historyAttaches: List<HistoryAttach>, val nextFrom: String?)
