/*
 * Pages an owner's video albums with VideoGetAlbums and shows each one through
 * VideoAlbumsFragment$AlbumHolder, whose tap calls openAlbum. Two toolbar items open the video
 * catalog or the uploaded-videos list. deleteAlbum and editAlbum both confirm in a dialog first
 * and change the local state only once the API call succeeds: deleteAlbum removes the row from the
 * shared data list, and editAlbum changes the album object's title. shareAlbum sends only the
 * title, through a system chooser.
 */
package com.dalsaza.lite.fragments.m;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalsaza.lite.R;
import com.dalsaza.lite.VKAlertDialog;
import com.dalsaza.lite.api.ResultlessAPIRequest;
import com.dalsaza.lite.api.ResultlessCallback;
import com.dalsaza.lite.api.VideoAlbum;
import com.dalsaza.lite.api.video.VideoGetAlbums;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.data.VKList;
import com.dalsaza.lite.fragments.VKRecyclerFragment;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.catalog.video.fragment.VideoBlockFragment;
import com.vk.navigation.Navigator;

import me.brasavel.appkit.views.UsableRecyclerView;

/**
 * The "Videos" section: an owner's video albums (arg "uid", the current user by default). A row
 * opens the album; its menu shares, deletes or renames it; the toolbar opens the uploaded videos.
 */
public class VideoAlbumsFragment extends VKRecyclerFragment<VideoAlbum> {
    /**
     * Set once in onCreate; every album request and the uploaded-videos screen use this owner.
     */
    private int ownerId;

    public VideoAlbumsFragment() {
        super(20);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Falls back to the current account's uid both when there are no arguments and when "uid"
        // is missing.
        ownerId = getArguments() != null ? getArguments().getInt("uid", VKAccountManager.getCurrent().getUid()) : VKAccountManager.getCurrent().getUid();
        setTitle(getString(R.string.video_section));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Each string resource id also serves as its menu item's id, and the listener below
        // compares against those ids.
        toolbar.getMenu().add(0, R.string.video_uploaded, 0, R.string.video_uploaded);
        toolbar.getMenu().add(0, R.string.video_catalog, 0, R.string.video_catalog);
        toolbar.setOnMenuItemClickListener(item -> {
            // Only the catalog id is checked; any other item, which is only the uploaded-videos
            // item here, opens the uploaded list.
            if (item.getItemId() == R.string.video_catalog) {
                new Navigator(VideoBlockFragment.class).open(getActivity());
                return true;
            }
            // newInstance is used only for its argument bundle. The instance it returns is
            // dropped, and the bundle, with a title added, goes to the Navigator.
            Bundle args = UploadedVideosFragment.newInstance(ownerId, false).getArguments();
            args.putString("title", getString(R.string.video_uploaded));
            new Navigator(UploadedVideosFragment.class, args).open(getActivity());
            return true;
        });
    }

    @Override
    protected void doLoadData(final int offset, int count) {
        new VideoGetAlbums(ownerId, offset, count).setCallback(new ApiCallback<VKList<VideoAlbum>>() {
            @Override
            public void onSuccess(VKList<VideoAlbum> albums) {
                // Same rule as the video lists: more pages remain while offset plus page size is
                // below albums.total.
                onDataLoaded(albums, offset + albums.size() < albums.total);
            }

            @Override
            public void onError(VKApiExecutionException e) {
                VideoAlbumsFragment.this.onError(e);
            }
        }).execute();
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter() {
        return new UsableRecyclerView.Adapter<VideoAlbumsFragment$AlbumHolder>() {
            @Override
            public VideoAlbumsFragment$AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The holder gets this fragment so that a tap can call openAlbum on it.
                return new VideoAlbumsFragment$AlbumHolder(VideoAlbumsFragment.this, parent);
            }

            @Override
            public void onBindViewHolder(VideoAlbumsFragment$AlbumHolder holder, int position) {
                holder.bind(data.get(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        };
    }

    void openAlbum(VideoAlbum album) {
        VideoAlbumFragment.newNavigator(album, false).open(getActivity());
    }

    void shareAlbum(VideoAlbum album) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, album.title);
        startActivity(Intent.createChooser(share, getString(R.string.video_album_share)));
    }

    /**
     * position is the album's row index at the moment the delete was asked for; the success
     * callback checks it again.
     */
    void deleteAlbum(final VideoAlbum album, final int position) {
        new VKAlertDialog.Builder(getActivity()).setMessage(R.string.video_album_delete_confirm)
                .setPositiveButton(R.string.video_yes, (dialog, which) ->
                        new ResultlessAPIRequest("video.deleteAlbum").param("owner_id", album.ownerId).param("album_id", album.id)
                                .setCallback(new ResultlessCallback(getActivity()) {
                                    @Override
                                    public void onSuccess() {
                                        // The list may have changed while the request was running,
                                        // so the row goes only if that index still holds the very
                                        // same album object, compared by reference; otherwise the
                                        // list is left as it is.
                                        if (position >= 0 && position < data.size() && data.get(position) == album) {
                                            data.remove(position);
                                            recyclerAdapter().notifyItemRemoved(position);
                                            showState();
                                        }
                                    }
                                }).execute())
                .setNegativeButton(R.string.video_cancel, null).show();
    }

    void editAlbum(final VideoAlbum album) {
        // Starts with the current title so that the user edits it rather than retyping it.
        final EditText input = new EditText(getActivity());
        input.setText(album.title);
        new VKAlertDialog.Builder(getActivity()).setTitle(R.string.video_album_edit).setView(input)
                .setPositiveButton(R.string.video_save, (dialog, which) -> {
                    // The text is read when Save is pressed and sent exactly as typed.
                    final String title = input.getText().toString();
                    new ResultlessAPIRequest("video.editAlbum").param("owner_id", album.ownerId).param("album_id", album.id).param("title", title)
                            .setCallback(new ResultlessCallback(getActivity()) {
                                @Override
                                public void onSuccess() {
                                    // The local album changes only after the server accepts;
                                    // because the row's position isn't known here, every row is
                                    // redrawn.
                                    album.title = title;
                                    recyclerAdapter().notifyDataSetChanged();
                                }
                            }).execute();
                })
                .setNegativeButton(R.string.video_cancel, null).show();
    }
}
