/*
 * Feeds the album spinner from a copy of the media store's albums with two fixed rows added after
 * them. getView titles those two rows from the constructor's strings, and getItemId reports them
 * by their negative ids. Positions below the album count are albums, and the last two positions
 * are the pick rows.
 */
package com.vk.attachpicker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vk.mediastore.system.AlbumEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery tab's album spinner: the media store's albums, then the rows that pick a photo or a video
 * in another app.
 */
public class AlbumPickSpinnerAdapter extends BaseAdapter {
    /**
     * Shared marker rows that getView recognises by identity; getItemId returns their ids, -1 and
     * -2, and getView shows the given titles in place of their empty names.
     */
    public static final AlbumEntry PICK_IMAGE_ENTRY = new AlbumEntry(-1, "");
    public static final AlbumEntry PICK_VIDEO_ENTRY = new AlbumEntry(-2, "");

    private final List<AlbumEntry> albums = new ArrayList<>();
    private final String pickImageTitle;
    private final String pickVideoTitle;

    public AlbumPickSpinnerAdapter(String pickImageTitle, String pickVideoTitle) {
        this.pickImageTitle = pickImageTitle;
        this.pickVideoTitle = pickVideoTitle;
    }

    /**
     * Replaces the rows with a copy of the list plus the two pick rows. An empty list still gives
     * two rows, and later changes to the caller's list don't show until the next call.
     */
    public void setAlbums(List<AlbumEntry> list) {
        albums.clear();
        albums.addAll(list);
        albums.add(PICK_IMAGE_ENTRY);
        albums.add(PICK_VIDEO_ENTRY);
        notifyDataSetChanged();
    }

    public AlbumEntry getAlbum(int position) {
        return albums.get(position);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public long getItemId(int position) {
        return getAlbum(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one, since the layout's root is a text view.
        // BaseAdapter draws the dropdown through this method too.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        AlbumEntry album = getAlbum(position);
        view.setText(album == PICK_IMAGE_ENTRY ? pickImageTitle : album == PICK_VIDEO_ENTRY ? pickVideoTitle : album.getName());
        return view;
    }
}
