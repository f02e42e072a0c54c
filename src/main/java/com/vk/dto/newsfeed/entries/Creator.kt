/*
 * Rebuilds a LatestNews.TrackData from a Serializer by reading a string and then a boolean, so
 * whatever wrote it must use that order.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

class Creator : Serializer.ParcelableCreator<LatestNews.TrackData>() {
    override fun newArray(i: Int): Array<LatestNews.TrackData?> {
        return arrayOfNulls(i)
    }

    override fun createFromSerializer(serializer: Serializer): LatestNews.TrackData {
        return LatestNews.TrackData(serializer.readString(), serializer.readBoolean())
    }
}
