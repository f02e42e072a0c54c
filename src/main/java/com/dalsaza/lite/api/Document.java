/*
 * Holds a document read from the server's JSON and carries it through the app's Serializer: the
 * JSON constructor fills the fields, serializeTo writes them, and CREATOR reads them back into a
 * Document made by the empty constructor.
 */
package com.dalsaza.lite.api;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * A document: {"id", "owner_id", "title", "size", "ext", "url", "date", "type", "access_key"}, with the
 * video url of an animated GIF ("preview": {"video": {"src"}}).
 */
public class Document extends Serializer.StreamParcelableAdapter {
    /**
     * Reads the fields in exactly the order serializeTo writes them; adding, removing or moving a
     * field on one side alone shifts every later read.
     */
    public static final Serializer.ParcelableCreator<Document> CREATOR = new Serializer.ParcelableCreator<Document>() {
        @Override
        public Document createFromSerializer(Serializer s) {
            Document d = new Document();
            d.id = s.readInt();
            d.ownerId = s.readInt();
            d.title = s.readString();
            d.size = s.readInt();
            d.ext = s.readString();
            d.url = s.readString();
            d.date = s.readInt();
            d.type = s.readInt();
            d.accessKey = s.readString();
            d.videoUrl = s.readString();
            return d;
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    public int id;
    public int ownerId;
    /**
     * Starts empty so a Document built with the empty constructor has a non-null title and
     * extension until they are set.
     */
    public String title = "";
    public int size;
    public String ext = "";
    public String url;
    public int date;
    public int type;
    public String accessKey;
    public String videoUrl;

    public Document() {
    }

    public Document(JSONObject json) {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        title = json.optString("title");
        size = json.optInt("size");
        ext = json.optString("ext");
        // url, accessKey and videoUrl end up null when the server leaves them out, while a missing
        // title or ext becomes an empty string.
        url = json.optString("url", null);
        date = json.optInt("date");
        type = json.optInt("type");
        accessKey = json.optString("access_key", null);
        // videoUrl is set only when both "preview" and its "video" object are present; otherwise
        // it stays null.
        JSONObject video = json.optJSONObject("preview") != null ? json.optJSONObject("preview").optJSONObject("video") : null;
        videoUrl = video != null ? video.optString("src", null) : null;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeString(title);
        s.writeInt(size);
        s.writeString(ext);
        s.writeString(url);
        s.writeInt(date);
        s.writeInt(type);
        s.writeString(accessKey);
        s.writeString(videoUrl);
    }
}
