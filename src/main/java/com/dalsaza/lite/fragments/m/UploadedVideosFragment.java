/*
 * Video list of a user's uploads, built on VideoAlbumFragment with album id -1 and loaded page by
 * page through VideoGet.forUploaded. An upload-done receiver is registered on the application
 * context in onCreate and unregistered in onDestroy, so those two calls must stay paired. Both
 * delete hooks route to whole-video deletion (confirmDeleteVideo, deleteVideo) instead of the
 * parent's removal from an album.
 */
package com.dalsaza.lite.fragments.m;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.vk.api.base.ApiRequest;
import com.vk.core.util.AppContextHolder;
import com.vk.dto.common.VideoFile;
import com.dalsaza.lite.api.video.VideoGet;
import com.dalsaza.lite.data.VKList;

public class UploadedVideosFragment extends VideoAlbumFragment {

    /**
     * Created in the constructor so it exists before onCreate registers it and onDestroy
     * unregisters it.
     */
    BroadcastReceiver uploadReceiver;
    public UploadedVideosFragment() {
        super();
        this.uploadReceiver = new UploadedVideosFragment$1(this);
    }

    public static UploadedVideosFragment newInstance(int uid, boolean select) {
        Bundle bundle = new Bundle();
        // VideoAlbumFragment.onCreate reads this into albumId. The uploads request here does not
        // use it.
        bundle.putInt("album_id", -1);
        bundle.putInt("uid", uid);
        bundle.putBoolean("select", select);
        UploadedVideosFragment fragment = new UploadedVideosFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        AppContextHolder.context.unregisterReceiver(this.uploadReceiver);
        super.onDestroy();
    }

    public void refreshList() {
        this.loadData(false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter filter = new IntentFilter("com.vkontakte.android.UPLOAD_DONE");
        // Because a permission is passed, only senders holding that permission can deliver this
        // broadcast to the receiver.
        AppContextHolder.context.registerReceiver(this.uploadReceiver, filter, "com.dalsaza.lite" + ".permission.ACCESS_DATA", null);
    }

    @Override
    protected ApiRequest<VKList<VideoFile>> createRequest(int offset, int count) {
        // The owner id comes from the base fragment; offset and count are the page window
        // requested by the list.
        return (ApiRequest) VideoGet.forUploaded(this.getOwnerId(), offset, count);
    }

    @Override
    void confirmDelete(VideoFile file) {
        this.confirmDeleteVideo(file);
    }

    @Override
    void removeFromAlbum(VideoFile file) {
        this.deleteVideo(file);
    }
}
