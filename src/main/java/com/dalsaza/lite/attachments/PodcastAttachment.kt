/*
 * Wraps a MusicTrack as an attachment and serializes only that track.
 */
package com.dalsaza.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.music.MusicTrack

/** A post's podcast episode ("podcast": a track with its "podcast_info"); isFaved is the episode's bookmark. */
class PodcastAttachment(val track: MusicTrack) : Attachment() {
    /**
     * Reads and writes the flag on the track's episode. With no episode it reads false and a set
     * is dropped.
     */
    var isFaved: Boolean
        get() = track.episode?.isFave ?: false
        set(value) {
            track.episode?.isFave = value
        }

    override fun serializeTo(s: Serializer) = s.writeStreamParcelable(track)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<PodcastAttachment>() {
            // A null track read back throws through !!.
            override fun createFromSerializer(s: Serializer) =
                PodcastAttachment(s.readStreamParcelable(MusicTrack::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<PodcastAttachment>(size)
        }
    }
}
