/*
 * Turns one catalog block's JSON into two lists: each "audios" element becomes a MusicTrack and
 * each "playlists" element becomes a Playlist, built by their JSON constructors. serializeTo
 * writes four strings and then the two lists. The private constructor reads them back in the same
 * order, and CREATOR simply delegates to it.
 */
package com.vk.dto.music;

import com.vk.core.serialize.Serializer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A block of the music catalog, {"id", "type", "title", "subtitle", "audios": [...], "playlists": [...]}:
 * a titled list of tracks or of playlists.
 */
public final class Section extends Serializer.StreamParcelableAdapter {
    public static final Serializer.ParcelableCreator<Section> CREATOR = new Serializer.ParcelableCreator<Section>() {
        @Override
        public Section createFromSerializer(Serializer s) {
            return new Section(s);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    /**
     * The JSON parser for sections, exposed as a shared instance.
     */
    public static final com.dalsaza.lite.data.JsonParser<Section> PARSER = new SectionJsonParser();

    public final String id;
    public final String type;
    public final String title;
    public final String subtitle;
    public final ArrayList<MusicTrack> tracks;
    public final ArrayList<Playlist> playlists;

    public Section(JSONObject json) {
        id = json.optString("id");
        type = json.optString("type");
        title = json.optString("title");
        subtitle = json.optString("subtitle");
        // The list is created before any parsing, so a missing "audios" key yields an empty list,
        // not null.
        tracks = new ArrayList<>();
        JSONArray audios = json.optJSONArray("audios");
        // Because of the null test in the loop condition, an absent array runs the loop zero
        // times.
        for (int i = 0; audios != null && i < audios.length(); i++) {
            tracks.add(new MusicTrack(audios.optJSONObject(i)));
        }
        // Like tracks, this list always exists, empty when there is no "playlists" array.
        playlists = new ArrayList<>();
        JSONArray lists = json.optJSONArray("playlists");
        for (int i = 0; lists != null && i < lists.length(); i++) {
            playlists.add(new Playlist(lists.optJSONObject(i)));
        }
    }

    private Section(Serializer s) {
        id = s.readString();
        type = s.readString();
        title = s.readString();
        subtitle = s.readString();
        // Each list is rebuilt with its element type's CREATOR, in the order serializeTo wrote
        // them.
        tracks = s.readStreamParcelableList(MusicTrack.CREATOR);
        playlists = s.readStreamParcelableList(Playlist.CREATOR);
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(id);
        s.writeString(type);
        s.writeString(title);
        s.writeString(subtitle);
        // Tracks go before playlists, matching the reads in the Serializer constructor.
        s.writeStreamParcelableList(tracks);
        s.writeStreamParcelableList(playlists);
    }
}
