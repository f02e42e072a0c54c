/*
 * Video list for one album. The arguments carry the album id, title, owner id and a select flag;
 * onCreate reads the id and title, and createRequest loads the album's videos page by page. A
 * local broadcast receiver for video-moved and video-removed actions is registered in onCreate and
 * unregistered in onDestroy. Deleting first asks for confirmation in a dialog, then removes the
 * video from this album with the list's owner and album id.
 */
package com.dalsaza.lite.fragments.m;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.VideoFile;
import com.vk.navigation.Navigator;
import com.dalsaza.lite.VKAlertDialog;
import com.dalsaza.lite.api.VideoAlbum;
import com.dalsaza.lite.api.video.VideoGet;
import com.dalsaza.lite.api.video.VideoRemoveFromAlbum;
import com.dalsaza.lite.data.VKList;

public class VideoAlbumFragment extends AbsVideoListFragment {

    /**
     * Built in the constructor, then registered and unregistered on the LocalBroadcastManager of
     * the fragment's activity.
     */
    BroadcastReceiver albumReceiver;
    /**
     * Stays 0 until onCreate reads "album_id", and remains 0 when there are no arguments.
     */
    int albumId;
    String albumTitle;

    public VideoAlbumFragment() {
        super();
        this.albumReceiver = new VideoAlbumFragment$1(this);
        this.albumId = 0;
    }

    /**
     * Writes the same argument keys that onCreate reads. "uid" holds the album's owner id.
     */
    public static Navigator newNavigator(VideoAlbum album, boolean select) {
        Bundle b = new Bundle();
        b.putInt("album_id", album.id);
        b.putString("title", album.title);
        b.putInt("uid", album.ownerId);
        b.putBoolean("select", select);
        Navigator navigator = new Navigator(VideoAlbumFragment.class, b);
        return navigator;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.albumReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // albumTitle is null when no "title" argument was given, and setTitle then receives null.
        this.setTitle(this.albumTitle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(this.getArguments() != null) {
            this.albumId = this.getArguments().getInt("album_id", 0);
        }

        // Without a "title" key albumTitle keeps its current value, which is null on a new
        // fragment.
        if(this.getArguments() != null && this.getArguments().containsKey("title")) {
            this.albumTitle = this.getArguments().getString("title");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vkontakte.android.VIDEO_MOVED");
        filter.addAction("com.vkontakte.android.VIDEO_REMOVED");
        // Registered with the activity from getActivity(), so onCreate must run while the fragment
        // is attached.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.albumReceiver, filter);
    }

    protected ApiRequest<VKList<VideoFile>> createRequest(int offset, int count) {
        return (ApiRequest) VideoGet.forAlbum(this.getOwnerId(), this.albumId, offset, count);
    }

    void confirmDelete(final VideoFile file) {
        // Only the positive button acts and calls removeFromAlbum. The negative button has a null
        // listener.
        new VKAlertDialog.Builder(this.getActivity()).setMessage(2131821065).setTitle(2131821062).setPositiveButton(2131824612, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VideoAlbumFragment.this.removeFromAlbum(file);
            }
        }).setNegativeButton(2131822511, null).show();
    }

    void removeFromAlbum(VideoFile file) {
        // The request takes the video's own owner and id plus this list's owner and album id.
        // VideoAlbumFragment$3 receives the result, and wrapProgress is tied to the activity
        // before execute().
        new VideoRemoveFromAlbum(file.ownerId, file.videoId, this.getOwnerId(), this.albumId).setCallback(new VideoAlbumFragment$3(this, this.getActivity(), file)).wrapProgress(this.getActivity()).execute();
    }
}
