/*
 * Fetches groups for a set of ids through groups.getById and returns them as one SparseArray. The
 * ids are split into chunks of at most 400, each chunk is sent as a separate request, and each
 * parsed response is merged into the shared result in chunk order.
 */
package com.vk.im.engine.internal.api_commands.d

import android.util.SparseArray
import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.core.extensions.putAll
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.IntCollectionUtils

internal class GroupsGetByIdApiCmd(private val ids: IntCollection, private val awaitNetwork: Boolean) : ApiCommand<SparseArray<Group>>() {

    override fun onExecute(manager: VKApiManager): SparseArray<Group> {
        // An empty id set returns an empty array without any request.
        if (ids.isEmpty()) {
            return SparseArray(0)
        }
        val groups = SparseArray<Group>()

        // groups.getById accepts a limited number of ids per request
        val chunks = IntCollectionUtils.chunked(ids, MAX_GROUPS_BY_ID_COUNT)
        for (chunk in chunks) {
            val call = MethodCall.Builder()
                    .method("groups.getById")
                    .args("group_ids", chunk.join(","))
                    .args("fields", ApiFields.GROUP_COMPACT)
                    .awaitNetwork(awaitNetwork)
                    .version("5.93")
                    .build()
            // The same array collects results across all chunks.
            groups.putAll(manager.execute(call, GroupsResponseParser()))
        }
        return groups
    }

    companion object {
        private const val MAX_GROUPS_BY_ID_COUNT = 400
    }
}
