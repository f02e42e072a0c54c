package com.dalsaza.lite

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

/**
 * A comment on a wall post, as wall.getComments gives it: its author (name and photo from the
 * response's profiles and groups), text, date, the replies loaded so far and how many there are.
 * Passed to the thread screen through its serializer (text and counts; replies load there anew).
 */
class NewsComment(
    val id: Int,
    val uid: Int,
    val name: String?,
    val photo: String?,
    val text: String,
    val date: Int,
    var repliesCount: Int,
    val deleted: Boolean = false,
    val archived: Boolean = false
) : Serializer.StreamParcelableAdapter() {
    val replies = ArrayList<NewsComment>()
    val attachments = ArrayList<Attachment>()

    override fun equals(other: Any?) = other is NewsComment && other.id == id

    override fun hashCode() = id

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(uid)
        s.writeString(name)
        s.writeString(photo)
        s.writeString(text)
        s.writeInt(date)
        s.writeInt(repliesCount)
        s.writeBoolean(deleted)
        s.writeBoolean(archived)
    }

    companion object {
        @JvmStatic
        fun parse(json: JSONObject, owners: Map<Int, Owner>): NewsComment {
            val uid = json.optInt("from_id")
            val owner = owners[uid]
            val comment = NewsComment(json.getInt("id"), uid, owner?.name, owner?.avatar, json.optString("text"),
                json.optInt("date"), json.optJSONObject("thread")?.optInt("count") ?: 0, json.optBoolean("deleted"))
            val replies = json.optJSONObject("thread")?.optJSONArray("items")
            (0 until (replies?.length() ?: 0)).mapTo(comment.replies) { parse(replies!!.getJSONObject(it), owners) }
            return comment
        }

        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<NewsComment>() {
            override fun createFromSerializer(s: Serializer) = NewsComment(s.readInt(), s.readInt(), s.readString(), s.readString(),
                s.readString() ?: "", s.readInt(), s.readInt(), s.readBoolean(), s.readBoolean())

            override fun newArray(size: Int) = arrayOfNulls<NewsComment>(size)
        }
    }
}
