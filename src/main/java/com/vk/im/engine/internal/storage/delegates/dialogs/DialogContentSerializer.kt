/*
 * Turns a bot keyboard's rows of buttons into one Serializer blob and back. Each inner list is
 * wrapped in a Row, so the whole keyboard is stored as one list of stream-parcelable items.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.conversations.BotButton

/** The rows of a bot keyboard's buttons as one blob: the row count, then each row's list. */
internal object DialogContentSerializer {
    /**
     * Each inner list becomes one Row. This is the blob that readDialog decodes from the
     * keyboard_buttons column.
     */
    fun serializeKeyboardButtons(buttons: List<List<BotButton>>): ByteArray =
        Serializer.serializeList(buttons.map { Row(it) })!!

    /**
     * Row's class loader lets Serializer find Row.CREATOR. Unwrapping the rows gives them back in
     * their stored order.
     */
    fun deserializeKeyboardButtons(bytes: ByteArray): List<List<BotButton>> =
        Serializer.deserializeList<Row>(bytes, Row::class.java.classLoader).map { it.buttons }

    class Row(val buttons: List<BotButton>) : Serializer.StreamParcelableAdapter() {
        override fun serializeTo(s: Serializer) = s.writeStreamParcelableList(buttons)

        companion object {
            // @JvmField exposes CREATOR as a static field of Row, which is where a creator of this
            // kind is looked up.
            @JvmField
            val CREATOR: Serializer.ParcelableCreator<Row> = object : Serializer.ParcelableCreator<Row>() {
                // Mirrors serializeTo: the row is read back as one stream-parcelable list of
                // BotButton.
                override fun createFromSerializer(s: Serializer): Row = Row(s.readList<BotButton>(BotButton::class.java.classLoader))
                override fun newArray(size: Int): Array<Row?> = arrayOfNulls(size)
            }
        }
    }
}
