/*
 * Popup menu listener for one album row. It dispatches the chosen item to the holder's fragment
 * together with the album the holder is currently bound to.
 */
package com.dalsaza.lite.fragments.m;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.dalsaza.lite.api.VideoAlbum;

class VideoAlbumsFragment$AlbumHolder$1 implements PopupMenu.OnMenuItemClickListener {
	final VideoAlbumsFragment$AlbumHolder parent;

    VideoAlbumsFragment$AlbumHolder$1(VideoAlbumsFragment$AlbumHolder vAlbumHolder) {
        this.parent = vAlbumHolder;
    }

    /**
     * Menu ids map to share, delete and edit for the holder's album; delete also passes the
     * holder's position.
     */
    public boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()) {
            case 2131362371: {
                this.parent.fragment.shareAlbum((VideoAlbum) this.parent.getItem());
                break;
            }
            case 2131362443: {
                // The adapter position is read at click time, so it matches the row's place in the
                // list at that moment.
                this.parent.fragment.deleteAlbum((VideoAlbum) this.parent.getItem(), this.parent.getAdapterPosition());
                break;
            }
            case 2131362537: {
                this.parent.fragment.editAlbum((VideoAlbum) this.parent.getItem());
                break;
            }
        }

        // Returns true for every id, unmatched ones included, so every click counts as handled.
        return true;
    }
}
