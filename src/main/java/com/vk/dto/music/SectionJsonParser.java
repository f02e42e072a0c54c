/*
 * JsonParser implementation that builds a Section directly from each JSON object it is given.
 */
package com.vk.dto.music;

import com.dalsaza.lite.data.JsonParser;

import org.json.JSONObject;

final class SectionJsonParser extends JsonParser<Section> {
    public Section parse(JSONObject data) {
        return new Section(data);
    }
}
