/*
 * Holds a dialog's banner and its buttons in a form the Serializer can write and read back. The
 * Serializer constructor reads the values in the order serializeTo writes them: name, text, icon,
 * then the button list. Each Button writes its text and then its layout code.
 */
package com.vk.im.engine.models.dialogs

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.readModels
import com.vk.im.engine.models.serializerCreator

/**
 * A banner above a dialog (an offer of the peer): its name, text, icon and buttons.
 */
data class ConversationBar(
        val name: String = "",
        val text: String = "",
        val icon: String = "",
        val buttons: List<Button> = emptyList()
) : Serializer.StreamParcelableAdapter() {

    /**
     * The !! makes a null string in the stream fail during the read, so it never reaches the
     * non-null properties.
     */
    constructor(s: Serializer) : this(s.readString()!!, s.readString()!!, s.readString()!!, s.readModels<Button>())

    /** How a banner button is drawn; id is its stored code. */
    enum class ButtonLayout(val id: Int) {
        PRIMARY(0),
        SECONDARY(1)
    }

    data class Button(val text: String, val layout: ButtonLayout) : Serializer.StreamParcelableAdapter() {
        /**
         * The layout is read back by indexing values() with the stored int. The order of the
         * ButtonLayout constants is therefore part of the stored form, and an int outside 0..1
         * throws.
         */
        constructor(s: Serializer) : this(s.readString()!!, ButtonLayout.values()[s.readInt()])

        override fun serializeTo(s: Serializer) {
            s.writeString(text)
            // This writes the ordinal, not id; for PRIMARY(0) and SECONDARY(1) the two values are
            // equal.
            s.writeInt(layout.ordinal)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.ParcelableCreator<Button> = serializerCreator(::Button)
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeString(name)
        s.writeString(text)
        s.writeString(icon)
        s.writeStreamParcelableList(buttons)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<ConversationBar> = serializerCreator(::ConversationBar)
    }
}
