/*
 * One row in VideoAlbumsFragment's album list. bindData fills in the title and a plural-aware
 * video count. A tap on the row calls the fragment's openAlbum. The row's menu button builds a
 * popup whose item clicks go to VideoAlbumsFragment$AlbumHolder$1, which receives this holder.
 */
package com.dalsaza.lite.fragments.m;

import android.support.v7.widget.PopupMenu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.VideoAlbum;
import com.dalsaza.lite.ui.holder.RecyclerHolder;

import me.brasavel.appkit.views.UsableRecyclerView;

/** An album's row: its title and video count; a tap opens it, its button the album's menu. */
class VideoAlbumsFragment$AlbumHolder extends RecyclerHolder<VideoAlbum> implements UsableRecyclerView.Clickable {
    final VideoAlbumsFragment fragment;

    VideoAlbumsFragment$AlbumHolder(VideoAlbumsFragment fragment, ViewGroup parent) {
        super(R.layout.video_album_item, parent);
        this.fragment = fragment;
        itemView.findViewById(R.id.video_album_menu).setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(v.getContext(), v);
            menu.inflate(R.menu.video_album);
            menu.setOnMenuItemClickListener(new VideoAlbumsFragment$AlbumHolder$1(this));
            menu.show();
        });
    }

    /**
     * Lets VideoAlbumsFragment$AlbumHolder$1, which holds this holder, reach the album currently
     * bound to the row.
     */
    VideoAlbum getItem() {
        return getBoundItem();
    }

    /**
     * album.count is passed twice: once to choose the plural form and once as the number formatted
     * into it.
     */
    @Override
    public void bindData(VideoAlbum album) {
        ((TextView) itemView.findViewById(R.id.video_album_title)).setText(album.title);
        ((TextView) itemView.findViewById(R.id.video_album_count)).setText(getContext().getResources()
                .getQuantityString(R.plurals.video_count, album.count, album.count));
    }

    @Override
    public void onClick() {
        fragment.openAlbum(getBoundItem());
    }
}
