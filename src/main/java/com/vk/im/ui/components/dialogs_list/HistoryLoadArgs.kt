/*
 * Mutable argument holder for loading history: a starting Weight, a set of dialog ids and a page
 * limit, defaulting to Weight.default(), an empty set and 20. The create factories set since and
 * limit only. withDialogIds replaces the id set and returns the same instance, so calls can be
 * chained.
 */
package com.vk.im.ui.components.dialogs_list

import com.vk.im.engine.models.Weight
import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.IntSet
import com.vk.im.engine.utils.collection.emptyIntSet

class HistoryLoadArgs {
		var since: Weight = Weight.default()
		private var dialogIds: IntSet = emptyIntSet()
		var limit = 20

		fun withDialogIds(ids: IntCollection): HistoryLoadArgs {
				this.dialogIds = IntArraySet(ids)
				return this
		}

		override fun toString(): String {
				val sb = StringBuilder()
				sb.append("since=").append(since)
				sb.append(", dialogIds=").append(dialogIds)
				sb.append(", limit=").append(limit)
				return sb.toString()
		}

		companion object {
				@JvmStatic
				fun create(limit: Int): HistoryLoadArgs {
						return create(Weight.default(), limit)
				}

				@JvmStatic
				fun create(since: Weight, limit: Int): HistoryLoadArgs {
						val self = HistoryLoadArgs()
						self.since = since
						self.limit = limit
						return self
				}
		}
}
