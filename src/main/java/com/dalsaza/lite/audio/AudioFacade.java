/*
 * Keeps one static player for the app: a queue of tracks, the current index and a MediaPlayer made
 * anew for each track. playTrack, play and applyToTracks fill the queue through setQueue and start
 * a track with play(int). MediaPlayer's callbacks then set prepared, playing and buffered, and
 * move on to the next track when one ends. Listener hears of track, queue and play-state changes;
 * PlayerListener also gets progress from tick. No state is synchronized, and tick runs on the main
 * looper.
 */
package com.dalsaza.lite.audio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.dalsaza.lite.audio.player.PlayerListener;
import com.dalsaza.lite.audio.player.PlayerState;
import com.dalsaza.lite.audio.player.PlayerTrack;
import com.dalsaza.lite.audio.player.TrackInfo;
import com.vk.dto.music.MusicTrack;
import com.vk.music.PlayerRefer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's player: plays a queue of tracks through Android's MediaPlayer, one after another, and
 * tells its listeners of each change of the track, the queue or the play state.
 */
public final class AudioFacade {
    public interface Listener {
        void onPlayStateChanged();

        void onTrackChanged();

        void onTrackListChanged();

        /** The track could not be played. */
        default void onPlayFailed(MusicTrack track) {
        }
    }

    /**
     * Both listener lists are walked through copies, so a listener may add or remove itself while
     * being called.
     */
    private static final List<Listener> listeners = new ArrayList<>();
    private static final ArrayList<MusicTrack> queue = new ArrayList<>();
    private static MediaPlayer player;
    /**
     * -1 means no track; getCurrentTrack also gives null when index is past the queue's end.
     */
    private static int index = -1;
    private static boolean playing;
    /**
     * Set only by the prepared callback, and cleared for each new track and on error. Until then
     * togglePlayPause does nothing.
     */
    private static boolean prepared;
    /**
     * Percent buffered, 0 to 100, from the buffering callback; reset to 0 for each track.
     */
    private static int buffered;
    private static final List<PlayerListener> playerListeners = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** While playing, tells the player listeners of the track's progress every half second. */
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Dropping any pending run first keeps at most one queued, since playerStateChanged
            // also calls run directly.
            handler.removeCallbacks(this);
            // When paused or stopped the chain ends here; the next state change starts it again.
            if (playing) {
                TrackInfo info = getTrackInfo();
                for (PlayerListener l : new ArrayList<>(playerListeners)) l.onTrackInfoChanged(info);
                handler.postDelayed(this, 500);
            }
        }
    };

    private AudioFacade() {
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** notifyNow: the listener hears the present state at once. */
    public static void addListener(PlayerListener listener, boolean notifyNow) {
        playerListeners.add(listener);
        if (notifyNow) {
            listener.onStateChanged(getPlayerState(), getTrackInfo());
        }
    }

    public static void removeListener(PlayerListener listener) {
        playerListeners.remove(listener);
    }

    public static PlayerState getPlayerState() {
        // A track still being prepared reads PAUSED, since playing is set only once it starts.
        return getCurrentTrack() == null ? PlayerState.STOPPED : playing ? PlayerState.PLAYING : PlayerState.PAUSED;
    }

    /** The current track's position, duration and buffered part; null when there is no track. */
    public static TrackInfo getTrackInfo() {
        MusicTrack track = getCurrentTrack();
        if (track == null) {
            return null;
        }
        // Position and duration are read from MediaPlayer only after preparation; before that they
        // are 0.
        return prepared ? new TrackInfo(track, player.getCurrentPosition(), player.getDuration(), buffered) : new TrackInfo(track, 0, 0, buffered);
    }

    /**
     * Plays track alone: the current track, paused, goes on from where it stopped unless fromStart. refer (where
     * it was played from) is for the server's statistics, which the app does not send.
     */
    public static void play(MusicTrack track, PlayerRefer refer, boolean fromStart) {
        // Resumes only when this same track is already prepared. A track still preparing, or
        // fromStart, gives a new one-track queue started from 0.
        if (!fromStart && prepared && track.equals(getCurrentTrack())) {
            if (!playing) {
                togglePlayPause();
            }
        } else {
            playTrack(track, java.util.Collections.singletonList(track));
        }
    }

    public static void pause() {
        if (playing) {
            togglePlayPause();
        }
    }

    /** Plays track within list, which becomes the queue. */
    public static void playTrack(MusicTrack track, List<MusicTrack> list) {
        // The copy leaves the caller's list, possibly unmodifiable, untouched. Example: list [B,
        // C] with track A gives queue [A, B, C], and A plays.
        if (!list.contains(track)) {
            list = new ArrayList<>(list);
            list.add(0, track);
        }
        setQueue(list);
        // indexOf picks the first equal track, so with duplicates the earliest plays.
        int position = queue.indexOf(track);
        if (position < 0) {
            queue.add(0, track);
            position = 0;
        }
        play(position);
    }

    /** The chosen tracks become the queue, played from the first. */
    public static void applyToTracks(List<MusicTrack> tracks) {
        setQueue(tracks);
        // An empty list empties the queue without starting anything; getCurrentTrack then gives
        // null.
        if (!queue.isEmpty()) {
            play(0);
        }
    }

    /** Puts the tracks at the end of the queue. */
    public static void addToQueue(List<MusicTrack> tracks) {
        // Only Listener hears of this; onQueueChanged is not called and the current track goes on.
        queue.addAll(tracks);
        for (Listener l : new ArrayList<>(listeners)) l.onTrackListChanged();
    }

    public static void togglePlayPause() {
        // Calls before preparation or after an error are dropped.
        if (player == null || !prepared) {
            return;
        }
        if (playing) {
            player.pause();
        } else {
            player.start();
        }
        playing = !playing;
        stateChanged();
    }

    public static MusicTrack getCurrentTrack() {
        return index >= 0 && index < queue.size() ? queue.get(index) : null;
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static List<MusicTrack> getQueue() {
        return queue;
    }

    /**
     * Copies into the one queue, so later changes to the caller's list do not reach it. index is
     * left to play(int).
     */
    private static void setQueue(List<MusicTrack> tracks) {
        queue.clear();
        queue.addAll(tracks);
        for (Listener l : new ArrayList<>(listeners)) l.onTrackListChanged();
        List<PlayerTrack> playerTracks = new ArrayList<>();
        for (MusicTrack track : queue) playerTracks.add(new PlayerTrack(track));
        for (PlayerListener l : new ArrayList<>(playerListeners)) l.onQueueChanged(playerTracks);
    }

    /**
     * The old player is released first. The flags are reset so the new track reads as unprepared
     * and not playing until its prepared callback.
     */
    private static void play(int position) {
        if (player != null) {
            player.release();
        }
        index = position;
        playing = false;
        prepared = false;
        buffered = 0;
        player = new MediaPlayer();
        player.setOnBufferingUpdateListener((mp, percent) -> {
            buffered = percent;
            TrackInfo info = getTrackInfo();
            for (PlayerListener l : new ArrayList<>(playerListeners)) l.onSecondaryProgressChanged(info);
        });
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        // Preparation is asynchronous, so playback starts here rather than in play(int).
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            playing = true;
            stateChanged();
        });
        // After the last track, playing turns false but the track stays current, so the state
        // reads PAUSED. Example: a queue of 3 ending at index 2.
        player.setOnCompletionListener(mp -> {
            if (index + 1 < queue.size()) {
                play(index + 1);
            } else {
                playing = false;
                stateChanged();
            }
        });
        // Captured so the error callback reports the track this player was made for.
        MusicTrack track = queue.get(position);
        player.setOnErrorListener((mp, what, extra) -> {
            playing = false;
            prepared = false;
            failed(track);
            stateChanged();
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion callback.
            return true;
        });
        try {
            player.setDataSource(track.getUrl());
            // A bad source throws here instead of reaching the error callback. The track is
            // reported failed, and the listeners below still hear of the change.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            playing = false;
            failed(track);
        }
        for (Listener l : new ArrayList<>(listeners)) l.onTrackChanged();
        playerStateChanged();
    }

    private static void stateChanged() {
        for (Listener l : new ArrayList<>(listeners)) l.onPlayStateChanged();
        playerStateChanged();
    }

    private static void playerStateChanged() {
        PlayerState state = getPlayerState();
        TrackInfo info = getTrackInfo();
        for (PlayerListener l : new ArrayList<>(playerListeners)) l.onStateChanged(state, info);
        // Running tick directly sends progress at once and, while playing, schedules the next
        // half-second update.
        tick.run();
    }

    private static void failed(MusicTrack track) {
        for (Listener l : new ArrayList<>(listeners)) l.onPlayFailed(track);
    }
}
