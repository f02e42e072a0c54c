package com.dalsaza.lite.media;

import android.content.Context;
import android.widget.AbsListView;

/**
 * A list's inline video autoplay: which rows' videos may play (the provider's), held while the list
 * is paused or a full-screen player shows (isPaused). The tree has no inline video player, so a list
 * keeps here only whether its autoplay runs.
 */
public class VideoRecyclerViewHelper implements AbsListView.OnScrollListener {
    private static volatile boolean paused;

    /** The list's rows that can play a video inline. */
    public interface AutoPlayProvider {
        int getAutoPlayCount();
    }

    private AutoPlayProvider provider;
    private boolean resumed;
    private boolean playing;

    public VideoRecyclerViewHelper(Context context) {
    }

    public static void setPaused(boolean value) {
        paused = value;
    }

    public static boolean isPaused() {
        return paused;
    }

    public void setAutoPlayProvider(AutoPlayProvider provider) {
        this.provider = provider;
    }

    public void resume() {
        resumed = true;
    }

    /** Starts the autoplay when the list is resumed, nothing holds it and a row can play. */
    public void play() {
        playing = resumed && !paused && provider != null && provider.getAutoPlayCount() > 0;
    }

    public void pause() {
        resumed = false;
        playing = false;
    }

    public void release() {
        pause();
        provider = null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (playing) {
            play();
        }
    }
}
