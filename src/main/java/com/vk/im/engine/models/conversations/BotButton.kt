/*
 * Holds one button of a bot keyboard and carries it through the Serializer stream. The Serializer
 * constructor and serializeTo mirror each other field by field, and CREATOR rebuilds an instance
 * from the stream. equals, hashCode and toString all cover the same six fields, so two buttons
 * decoded from identical bytes compare equal. Every field except span is fixed at construction.
 */
package com.vk.im.engine.models.conversations

import com.vk.core.serialize.Serializer

/**
 * Кнока "клавиатуры" бота
 */
class BotButton : Serializer.StreamParcelableAdapter {
    val text: String
    val type: ButtonType
    val iconUrl: String?
    val payload: String
    val color: ButtonColor
    /**
     * This is the only mutable field. Both constructors assign it, and the plain constructor
     * defaults it to 1, so a built button never keeps this 0.
     */
    var span: Int = 0

    /**
     * Every argument except type and color has a default. BotButton(type = t, color = c) yields
     * empty text and payload, no icon and span 1.
     */
    constructor(
        text: String = "",
        type: ButtonType,
        iconUrl: String? = null,
        payload: String = "",
        color: ButtonColor,
        span: Int = 1)
    {
        this.text = text
        this.type = type
        this.iconUrl = iconUrl
        this.payload = payload
        this.color = color
        this.span = span
    }

    /**
     * Reads fields in the same order serializeTo writes them, so changing one side without the other
     * corrupts stored buttons. text and payload are asserted non-null, so a null in the stream
     * throws.
     */
    constructor(serializer: Serializer) {
        text = serializer.readString()!!
        type = ButtonType.fromId(serializer.readInt())
        iconUrl = serializer.readString()
        payload = serializer.readString()!!
        color = ButtonColor.fromId(serializer.readInt())
        span = serializer.readInt()
    }

    /**
     * Writes text, type id, iconUrl, payload, color id and span in that order. The enums travel as
     * their id ints, and the Serializer constructor maps them back with fromId.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(text)
        serializer.writeInt(type.id)
        serializer.writeString(iconUrl)
        serializer.writeString(payload)
        serializer.writeInt(color.id)
        serializer.writeInt(span)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BotButton) return false

        if (text != other.text) return false
        if (type != other.type) return false
        if (iconUrl != other.iconUrl) return false
        if (payload != other.payload) return false
        if (color != other.color) return false
        if (span != other.span) return false

        return true
    }

    /**
     * Combines the fields with the 31 multiplier in the same order equals checks them. A null
     * iconUrl contributes 0, and Int overflow simply wraps around.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + payload.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + span
        return result
    }

    override fun toString(): String {
        return "BotButton(" +
                "text=$text, " +
                "type=$type, " +
                "iconUrl=$iconUrl, " +
                "payload=$payload, " +
                "color=$color, " +
                "span=$span)"
    }

    companion object {
        @JvmField val CREATOR = object : Serializer.ParcelableCreator<BotButton>() {
            override fun createFromSerializer(serializer: Serializer): BotButton {
                return BotButton(serializer)
            }
            // Returns an all-null array of the requested size for the caller to fill.
            override fun newArray(size: Int): Array<BotButton?> {
                return arrayOfNulls(size)
            }
        }
    }
}
