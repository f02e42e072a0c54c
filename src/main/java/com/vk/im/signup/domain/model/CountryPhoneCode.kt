/*
 * A value object for a country's name, ISO code and dialing code that can be written to and read
 * from a Serializer. serializeTo writes the three strings in the order name, isoCode, code, and
 * the Serializer constructor reads them back in that same order, so the two must change together.
 * Equality and hashing use all three fields.
 */
package com.vk.im.signup.domain.model

import com.vk.core.serialize.Serializer

class CountryPhoneCode(
    val name: String,
    val isoCode: String,
    val code: String
)
    : Serializer.StreamParcelableAdapter() {

    /**
     * If any of the strings reads back as null, the non-null assertions throw.
     */
    constructor(s: Serializer) : this(s.readString()!!, s.readString()!!, s.readString()!!)

    override fun serializeTo(s: Serializer) {
        s.writeString(name)
        s.writeString(isoCode)
        s.writeString(code)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CountryPhoneCode) {
            return false
        }

        if (name != other.name) {
            return false
        }
        if (isoCode != other.isoCode) {
            return false
        }
        if (code != other.code) {
            return false
        }

        return true
    }

    /**
     * Uses the same three fields as equals, so equal instances give equal hashes.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + isoCode.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }

    override fun toString(): String {
        return "CountryPhoneCode(name=$name, isoCode=$isoCode, code=$code)"
    }

    companion object {

        private val DEFAULT = CountryPhoneCode("Россия", "ru", "7")

        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<CountryPhoneCode>() {
            override fun createFromSerializer(s: Serializer): CountryPhoneCode {
                return CountryPhoneCode(s)
            }

            override fun newArray(size: Int): Array<CountryPhoneCode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
