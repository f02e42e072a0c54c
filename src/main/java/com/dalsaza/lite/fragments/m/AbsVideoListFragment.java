/*
 * Pages an owner's videos into a recycler list through the subclass's createRequest, and hands
 * each page to onDataLoaded with a flag saying whether more remain. A tap goes from
 * VideoHolder.onClick to onVideoClick, which either returns the video as the fragment's result or
 * opens a popup menu for that row. A delete is confirmed in a dialog and sent as video.delete, but
 * the list itself is not touched. The row goes only when removeVideo is called, for example by a
 * receiver of the local broadcast. addVideo and removeVideo keep the shared data list and the
 * adapter in step and call showState after each change.
 */
package com.dalsaza.lite.fragments.m;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.VKAlertDialog;
import com.dalsaza.lite.api.ResultlessAPIRequest;
import com.dalsaza.lite.api.ResultlessCallback;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.data.VKList;
import com.dalsaza.lite.fragments.VKRecyclerFragment;
import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.vk.api.base.ApiCallback;
import com.vk.api.base.ApiRequest;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.dto.common.VideoFile;

import org.json.JSONObject;

import me.brasavel.appkit.views.UsableRecyclerView;

/**
 * A list of an owner's videos (args "uid", the current user by default; "select" returns the
 * tapped video as the result). A row's menu adds the video to the user's own videos, or removes it
 * (confirmDelete, which the album lists take to mean "from the album").
 */
public abstract class AbsVideoListFragment extends VKRecyclerFragment<VideoFile> {
    /**
     * Set once in onCreate from "uid"; it is the current account's uid when that argument or the
     * whole bundle is absent.
     */
    private int ownerId;
    /**
     * When true, a tap ends the screen with the tapped video as its result instead of showing the
     * row menu.
     */
    private boolean select;

    public AbsVideoListFragment() {
        super(20);
    }

    /**
     * Builds the request for one page; offset and count come unchanged from doLoadData.
     */
    protected abstract ApiRequest<VKList<VideoFile>> createRequest(int offset, int count);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With no arguments an empty Bundle is read, so both reads below fall back to their
        // defaults: the current uid and false.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ownerId = args.getInt("uid", VKAccountManager.getCurrent().getUid());
        select = args.getBoolean("select");
    }

    public int getOwnerId() {
        return ownerId;
    }

    @Override
    protected void doLoadData(final int offset, int count) {
        createRequest(offset, count).setCallback(new ApiCallback<VKList<VideoFile>>() {
            @Override
            public void onSuccess(VKList<VideoFile> videos) {
                // More pages remain while offset plus this page's size is below the total: offset
                // 20, 20 items and total 45 give 40 < 45, so true; offset 40 with 5 items gives
                // 45, so false.
                onDataLoaded(videos, offset + videos.size() < videos.total);
            }

            @Override
            public void onError(VKApiExecutionException e) {
                AbsVideoListFragment.this.onError(e);
            }
        }).execute();
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter() {
        return new UsableRecyclerView.Adapter<VideoHolder>() {
            @Override
            public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new VideoHolder(parent);
            }

            @Override
            public void onBindViewHolder(VideoHolder holder, int position) {
                holder.bind(data.get(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        };
    }

    /**
     * Inserts at index 0 so the video appears first, and notifies only that position instead of
     * redrawing the whole list.
     */
    public void addVideo(VideoFile video) {
        data.add(0, video);
        recyclerAdapter().notifyItemInserted(0);
        showState();
    }

    /**
     * A row matches only when both owner id and video id agree. Only the first match is removed
     * before returning, and nothing happens when no row matches.
     */
    void removeVideo(int ownerId, int videoId) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).ownerId == ownerId && data.get(i).videoId == videoId) {
                data.remove(i);
                recyclerAdapter().notifyItemRemoved(i);
                showState();
                return;
            }
        }
    }

    /**
     * The row menu calls this hook; here it deletes the video itself, and a subclass can override
     * it to give it another meaning.
     */
    void confirmDelete(VideoFile file) {
        confirmDeleteVideo(file);
    }

    void confirmDeleteVideo(final VideoFile file) {
        // Only the positive button leads to deleteVideo; the negative button has no listener, so
        // it just closes the dialog.
        new VKAlertDialog.Builder(getActivity()).setTitle(R.string.video_delete_title).setMessage(R.string.video_delete_confirm)
                .setPositiveButton(R.string.video_album_delete, (dialog, which) -> deleteVideo(file))
                .setNegativeButton(R.string.video_cancel, null).show();
    }

    /** Deletes the video; the lists that show it hear VIDEO_REMOVED. */
    void deleteVideo(final VideoFile file) {
        // Captured once so that the callback, the broadcast and the progress wrapper all use the
        // same activity.
        final Activity activity = getActivity();
        new ResultlessAPIRequest("video.delete").param("owner_id", file.ownerId).param("video_id", file.videoId)
                .setCallback(new ResultlessCallback(activity) {
                    @Override
                    public void onSuccess() {
                        Intent removed = new Intent("com.vkontakte.android.VIDEO_REMOVED")
                                .putExtra("owner_id", file.ownerId).putExtra("video_id", file.videoId);
                        // Sending this broadcast is all a success does; the row is removed only
                        // when a receiver passes these two ids to removeVideo.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(removed);
                    }
                }).wrapProgress(activity).execute();
    }

    void addToMyVideos(VideoFile file) {
        // Reads the single int under "response" from video.add; AbsVideoListFragment$4 receives
        // that result together with this fragment, the activity (passed twice) and the video.
        new ApiRequest<Integer>("video.add") {
            @Override
            public Integer parse(JSONObject r) throws Exception {
                return r.getInt("response");
            }
        }.param("owner_id", file.ownerId).param("video_id", file.videoId)
                .setCallback(new AbsVideoListFragment$4(this, getActivity(), file, getActivity())).execute();
    }

    private void onVideoClick(VideoHolder holder) {
        VideoFile video = holder.getBoundItem();
        // In pick mode no menu is shown; the caller gets the video under the "video" extra with
        // RESULT_OK.
        if (select) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("video", video));
            finish();
            return;
        }
        PopupMenu menu = new PopupMenu(getActivity(), holder.itemView);
        menu.inflate(R.menu.video_item);
        // "Add" is offered only for videos owned by someone other than the current account.
        menu.getMenu().findItem(R.id.video_add).setVisible(video.ownerId != VKAccountManager.getCurrent().getUid());
        menu.setOnMenuItemClickListener(item -> {
            // Every menu item other than video_add leads to confirmDelete.
            if (item.getItemId() == R.id.video_add) {
                addToMyVideos(video);
            } else {
                confirmDelete(video);
            }
            return true;
        });
        menu.show();
    }

    /** A video's row: its title and its owner's name. */
    class VideoHolder extends RecyclerHolder<VideoFile> implements UsableRecyclerView.Clickable {
        VideoHolder(ViewGroup parent) {
            super(R.layout.video_item, parent);
        }

        @Override
        public void bindData(VideoFile video) {
            ((TextView) itemView.findViewById(R.id.video_title)).setText(video.title);
            ((TextView) itemView.findViewById(R.id.video_owner)).setText(video.ownerName);
        }

        @Override
        public void onClick() {
            // The whole row is the click target; the menu anchors to this holder's itemView.
            onVideoClick(this);
        }
    }
}
