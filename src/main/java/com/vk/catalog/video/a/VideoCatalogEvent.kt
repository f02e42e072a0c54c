/*
 * Routes catalog events to navigation, a video bottom sheet or a follow request, branching first
 * on the event class and then on the type of its data; data of any other type is dropped. A follow
 * event changes the owner's flags locally before the request is sent, and the error path undoes
 * them.
 */
package com.vk.catalog.video.a

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.vk.bridges.linksBridge
import com.vk.bridges.usersBridge
import com.vk.bridges.videoBridge
import com.vk.catalog.core.api.dto.CatalogLink
import com.vk.catalog.core.events.CatalogEvents
import com.vk.catalog.core.events.CatalogEventsBase
import com.vk.catalog.core.events.OpenPopup
import com.vk.catalog.core.events.OpenSection
import com.vk.catalog.core.events.OpenVideo
import com.vk.catalog.core.model.Block
import com.vk.catalog.video.fragment.VideoBlockFragment
import com.vk.catalog.video.model.BlockActionFollow
import com.vk.core.util.AppStateCache
import com.vk.core.util.toActivity
import com.vk.dto.common.VideoFile
import com.vk.libvideo.bottomsheet.VideoBottomSheet
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers

object VideoCatalogEvent {
    /**
     * The caller's callbacks run in few places: fail only after a failed follow request, and
     * completed only when handed to VideoBottomSheet.show.
     */
    fun handleEvent(context: Context, event: CatalogEventsBase<*>, fail: () -> Unit, completed: () -> Unit) {
        when (event) {
            is OpenSection -> (event.data as? Block)?.let { block ->
                Bundle().apply {
                    val key = block.sortKey
                    putParcelable(NavigatorKeys.BLOCK, block)
                    Bundle().let {
                        // The same key is appended to NavigatorKeys.BLOCK to name the cache entry,
                        // so the argument and the entry name stay in step.
                        it.putLong(NavigatorKeys.BLOCK, key)
                        // The block itself is kept in the state cache, only its key goes into the arguments
                        AppStateCache.put(it, "${NavigatorKeys.BLOCK}$key", this)
                        Navigator(VideoBlockFragment::class.java, it).open(context)
                    }
                }
            }
            is OpenVideo -> when (val data = event.data) {
                is VideoFile -> videoBridge.openVideo(context, data)
                is CatalogLink -> linksBridge.open(context, Uri.parse(data.url), false)
                is BlockActionFollow -> usersBridge.openProfile(context, data.ownerId)
            }
            is OpenPopup -> {
                val block = event.data as? Block
                // Only the first item of the block is shown; an empty block, a first item that is
                // not a VideoFile, or a context with no activity shows nothing.
                val item = block?.getItems()?.let { it.firstOrNull() }
                val activity = context.toActivity()
                if (item is VideoFile && activity != null) {
                    VideoBottomSheet.show(activity, item, completed)
                }
            }
            is CatalogEvents -> {
                val data = event.data
                if (data is BlockActionFollow) {
                    val follow = data
                    val user = follow.profile
                    val group = follow.group
                    if (user != null || group != null) {
                        // This is read before the flags change, so it holds the state to request
                        // against; for example a group with isMember false and memberStatus 2
                        // counts as followed, is set to isMember false and memberStatus 0, and
                        // toggleFollow gets true.
                        val isFollowed = follow.isFollowed()
                        user?.isFriend = !isFollowed
                        group?.isMember = !isFollowed
                        // The statuses count as following too, so they go with the flags.
                        user?.friendStatus = 0
                        group?.memberStatus = 0
                        usersBridge.toggleFollow(follow.ownerId, isFollowed)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer<Any> {}, Consumer<Throwable> {
                                    user?.isFriend = isFollowed
                                    group?.isMember = isFollowed
                                    fail()
                                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                                })
                    }
                }
            }
        }
    }
}
