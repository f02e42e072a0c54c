package com.dalsaza.lite.audio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.vk.dto.music.MusicTrack;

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

    private static final List<Listener> listeners = new ArrayList<>();
    private static final ArrayList<MusicTrack> queue = new ArrayList<>();
    private static MediaPlayer player;
    private static int index = -1;
    private static boolean playing;

    private AudioFacade() {
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Plays track within list, which becomes the queue. */
    public static void playTrack(MusicTrack track, List<MusicTrack> list) {
        setQueue(list);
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
        if (!queue.isEmpty()) {
            play(0);
        }
    }

    /** Puts the tracks at the end of the queue. */
    public static void addToQueue(List<MusicTrack> tracks) {
        queue.addAll(tracks);
        for (Listener l : new ArrayList<>(listeners)) l.onTrackListChanged();
    }

    public static void togglePlayPause() {
        if (player == null) {
            return;
        }
        if (playing) {
            player.pause();
        } else {
            player.start();
        }
        playing = !playing;
        for (Listener l : new ArrayList<>(listeners)) l.onPlayStateChanged();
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

    private static void setQueue(List<MusicTrack> tracks) {
        queue.clear();
        queue.addAll(tracks);
        for (Listener l : new ArrayList<>(listeners)) l.onTrackListChanged();
    }

    private static void play(int position) {
        if (player != null) {
            player.release();
        }
        index = position;
        playing = false;
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(mp -> {
            mp.start();
            playing = true;
            for (Listener l : new ArrayList<>(listeners)) l.onPlayStateChanged();
        });
        player.setOnCompletionListener(mp -> {
            if (index + 1 < queue.size()) {
                play(index + 1);
            } else {
                playing = false;
                for (Listener l : new ArrayList<>(listeners)) l.onPlayStateChanged();
            }
        });
        MusicTrack track = queue.get(position);
        player.setOnErrorListener((mp, what, extra) -> {
            playing = false;
            failed(track);
            return true;
        });
        try {
            player.setDataSource(track.getUrl());
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            playing = false;
            failed(track);
        }
        for (Listener l : new ArrayList<>(listeners)) l.onTrackChanged();
    }

    private static void failed(MusicTrack track) {
        for (Listener l : new ArrayList<>(listeners)) l.onPlayFailed(track);
    }
}
