/*
 * Turns a video JSON object into a VideoFile and fills in the owner's name and photo from tables
 * keyed by owner id; the class also works as a plain function.
 */
package com.vk.api.video

import android.util.SparseArray
import com.vk.dto.common.VideoFile
import org.json.JSONObject

internal class ExtendedVideoListMapper(private val names: SparseArray<String>, private val photos: SparseArray<String>) :
        (JSONObject) -> VideoFile {

    fun toVideoFile(jsonObject: JSONObject): VideoFile = VideoFile(jsonObject).apply {
        // If an owner id is missing from a table, the matching field is left null.
        ownerName = names.get(ownerId)
        ownerPhoto = photos.get(ownerId)
    }

    override fun invoke(jsonObject: JSONObject): VideoFile =toVideoFile(jsonObject)
}
