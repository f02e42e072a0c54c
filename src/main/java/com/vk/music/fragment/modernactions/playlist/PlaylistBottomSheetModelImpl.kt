package com.vk.music.fragment.modernactions.playlist

import android.content.Context
import com.dalsaza.lite.audio.AudioFacade
import com.vk.api.audio.AudioDeletePlaylist
import com.vk.api.audio.AudioFollowPlaylist
import com.vk.api.audio.AudioGetPlaylistTracks
import com.vk.api.audio.PlaylistLoadResult
import com.vk.bridges.AuthBridgeProvider
import com.vk.core.util.ContextExt
import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistLink
import com.vk.music.PlayerRefer
import com.vk.music.artists.chooser.MusicArtistSelector
import com.vk.music.engine.events.MusicPlaylistDeletedEvent
import com.vk.music.engine.events.MusicPlaylistEvent
import com.vk.music.engine.events.MusicPlaylistFollowEvent
import com.vk.music.playlist.PlaylistsExt
import com.vk.music.stats.MusicStatsRefer
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The playlist sheet's model. The user owns a playlist in their music (made or followed); one that
 * is not theirs and not restricted can be added (followed). Follow and delete post their events.
 */
class PlaylistBottomSheetModelImpl(refer: PlayerRefer, private val playlist: Playlist) : PlaylistBottomSheetModel {
    private val statsRefer = MusicStatsRefer(refer)
    private val links = PublishSubject.create<Pair<Playlist, PlaylistLink>>()
    private val ownership: Int
        get() = playlist.ownership(AuthBridgeProvider.get().currentUserId())

    override fun getStatsRefer() = statsRefer

    override fun isEditable() = ownership == Playlist.NONE && !playlist.isRestricted

    override fun isFollowing() = ownership == Playlist.FOLLOWED

    override fun isOwner() = ownership != Playlist.NONE

    /** Shows the catalog's recommendations for the playlist. */
    override fun openPlaylistMenu(context: Context, playlist: Playlist) {
        ContextExt.toActivity(context)?.let {
            MusicArtistSelector.showSections(it, PlayerRefer.RECOMMENDATIONS, "${playlist.ownerId}_${playlist.id}")
        }
    }

    override fun observeLinkChanges(): Observable<Pair<Playlist, PlaylistLink>> = links

    /** Follows the playlist: its copy in the user's music. */
    override fun observePlaylistChanges(): Observable<Pair<Playlist, PlaylistLink>> =
            AudioFollowPlaylist(PlaylistsExt.getOriginal(playlist)).toUiObservable().map { link ->
                val copy = Playlist(link.id, link.ownerId, playlist.type, playlist.title, playlist.artistName, playlist.thumb,
                        playlist.audioCount, playlist.isRestricted, true, null, PlaylistsExt.getOriginal(playlist))
                MusicPlaylistEvent.post(MusicPlaylistFollowEvent(copy, true))
                Pair(copy, link).also { links.onNext(it) }
            }

    /** Loads the tracks and puts them at the end of the player's queue. */
    override fun observeLoadResults(): Observable<PlaylistLoadResult> =
            AudioGetPlaylistTracks(playlist).toUiObservable().doOnNext { AudioFacade.addToQueue(it.tracks) }

    override fun removePlaylist(): Observable<Boolean> =
            AudioDeletePlaylist(playlist.ownerId, playlist.id).toUiObservable().doOnNext {
                if (it) MusicPlaylistEvent.post(MusicPlaylistDeletedEvent(playlist))
            }

    override fun release() {}
}
