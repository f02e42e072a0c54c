package com.dalsaza.lite.api.photos;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/** Puts a sticker first in the user's recent stickers of the photo and story editors. */
public class PhotosAddEditorRecentSticker extends ApiRequest<Boolean> {
    public PhotosAddEditorRecentSticker(int stickerId) {
        super("photos.addEditorRecentSticker");
        param("sticker_id", stickerId);
    }

    @Override
    public Boolean parse(JSONObject response) {
        return response.optInt("response") == 1;
    }
}
