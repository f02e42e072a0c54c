/*
 * Declares what a playlist bottom sheet reads from its model: a stats referrer, editable,
 * following and owner flags, and a way to open the playlist menu. It also exposes observables for
 * link changes, playlist changes and load results.
 */
package com.vk.music.fragment.modernactions.playlist;

import android.content.Context;

import com.vk.api.audio.PlaylistLoadResult;
import com.vk.dto.music.Playlist;
import com.vk.dto.music.PlaylistLink;
import com.vk.music.engine.ActiveModel;
import com.vk.music.stats.MusicStatsRefer;

import io.reactivex.Observable;

import kotlin.Pair;

public interface PlaylistBottomSheetModel extends ActiveModel {
    MusicStatsRefer getStatsRefer();

    boolean isEditable();

    boolean isFollowing();

    boolean isOwner();

    void openPlaylistMenu(Context context, Playlist playlist);

    /**
     * Each emission pairs a playlist with a playlist link.
     */
    Observable<Pair<Playlist, PlaylistLink>> observeLinkChanges();


    Observable<Pair<Playlist, PlaylistLink>> observePlaylistChanges();

    Observable<PlaylistLoadResult> observeLoadResults();

    /** Deletes the playlist, or the user's copy of it; true when the server did. */
    Observable<Boolean> removePlaylist();
}
