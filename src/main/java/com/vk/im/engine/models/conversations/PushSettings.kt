/*
 * Holds a conversation's notification settings, a sound flag and a disabledUntil value, as mutable
 * fields. An instance comes from the defaults (sound on, disabledUntil 0), from a copy of another
 * instance, or from the Serializer stream via CREATOR. serializeTo writes the two fields back in
 * the order readFromSerializer reads them. copyFrom lets an existing instance take over another's
 * values in place.
 */
package com.vk.im.engine.models.conversations

import com.vk.core.serialize.Serializer

class PushSettings(
    var useSound: Boolean = true,
    var disabledUntil: Long = 0L
) : Serializer.StreamParcelableAdapter() {

    /**
     * this() first applies the defaults, and the stream then overwrites both. Reads must stay in
     * serializeTo's order: boolean, then long.
     */
    private constructor(serializer: Serializer) : this() {
        readFromSerializer(serializer)
    }

    /**
     * Creates a fresh instance holding the other's values, so later changes to either one do not
     * affect the other.
     */
    constructor(settings: PushSettings) : this() {
        copyFrom(settings)
    }

    private fun readFromSerializer(serializer: Serializer) {
        useSound = serializer.readBoolean()
        disabledUntil = serializer.readLong()
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeBoolean(useSound)
        serializer.writeLong(disabledUntil)
    }

    /**
     * Overwrites both fields in place, so anyone holding this instance sees the new values.
     */
    fun copyFrom(settings: PushSettings) {
        useSound = settings.useSound
        disabledUntil = settings.disabledUntil
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushSettings) return false

        if (useSound != other.useSound) return false
        if (disabledUntil != other.disabledUntil) return false

        return true
    }

    /**
     * For example, useSound true and disabledUntil 0 give 31 * true.hashCode() + 0.
     */
    override fun hashCode(): Int {
        var result = useSound.hashCode()
        result = 31 * result + disabledUntil.hashCode()
        return result
    }

    override fun toString(): String {
        return "PushSettings(useSound=$useSound, disabledUntil=$disabledUntil)"
    }

    companion object {
        @JvmField val CREATOR = object : Serializer.ParcelableCreator<PushSettings>() {
            override fun createFromSerializer(serializer: Serializer): PushSettings {
                return PushSettings(serializer)
            }

            override fun newArray(size: Int): Array<PushSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
