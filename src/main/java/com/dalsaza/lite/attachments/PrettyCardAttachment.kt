/*
 * Holds a list of cards and moves it two ways: from the API's JSON through parse, and to and from
 * a Serializer as a count followed by four strings per card.
 */
package com.dalsaza.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import org.json.JSONObject

/** A post's row of cards ("pretty_cards": `{"cards": [{"title", "photo", "link_url", "price"}]}`), each opening its link. */
class PrettyCardAttachment(val cards: List<Card>) : Attachment() {

    /**
     * title is never null; the other three are null when absent.
     */
    class Card(val title: String, val photo: String?, val linkUrl: String?, val price: String?)

    /**
     * Writes the card count first, then each card's fields in the order the reader expects: title,
     * photo, linkUrl, price.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(cards.size)
        cards.forEach {
            s.writeString(it.title)
            s.writeString(it.photo)
            s.writeString(it.linkUrl)
            s.writeString(it.price)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<PrettyCardAttachment>() {
            // readInt runs once to size the range, then each card reads its four strings in write
            // order; a null title becomes empty.
            override fun createFromSerializer(s: Serializer) =
                PrettyCardAttachment((0 until s.readInt()).map { Card(s.readString() ?: "", s.readString(), s.readString(), s.readString()) })

            override fun newArray(size: Int) = arrayOfNulls<PrettyCardAttachment>(size)
        }

        fun parse(json: JSONObject): PrettyCardAttachment {
            val array = json.optJSONArray("cards")
            // Without a "cards" array the range is 0 until 0, so the list is empty and array!! is
            // never reached.
            return PrettyCardAttachment((0 until (array?.length() ?: 0)).map {
                val card = array!!.getJSONObject(it)
                // An empty or missing optional field becomes null, e.g. {"title":"A","price":""}
                // gives Card("A", null, null, null).
                Card(card.optString("title"), card.optString("photo", "").ifEmpty { null },
                    card.optString("link_url", "").ifEmpty { null }, card.optString("price", "").ifEmpty { null })
            })
        }
    }
}
