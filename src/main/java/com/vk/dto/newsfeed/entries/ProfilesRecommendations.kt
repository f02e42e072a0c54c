/*
 * Models a feed entry holding an optional title and a list of user profiles, built from JSON by
 * parse and written to a Serializer stream under type id 10. The nested InfoCard is a separate
 * stream-parcelable card: its serializeTo and its CREATOR have to write and read the same eight
 * values in the same order, and its template travels as the enum constant's name.
 */
package com.vk.dto.newsfeed.entries

import com.dalsaza.lite.UserProfile
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import com.vk.dto.common.Image
import org.json.JSONObject
import java.util.Arrays

/** The feed's block of people the user may know ("profiles_recommendations": its title and profiles). */
class ProfilesRecommendations(val title: String?, val profiles: ArrayList<UserProfile>) : NewsEntry() {
    override val typeId: Int
        get() = 10

    /**
     * Writes the title, then the count, then three values per profile (uid, fullName, photo), so
     * two profiles give one string, one int and six values; any reader has to take them in exactly
     * this order.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeInt(profiles.size)
        profiles.forEach {
            s.writeInt(it.uid)
            s.writeString(it.fullName)
            s.writeString(it.photo)
        }
    }

    companion object {
        fun parse(json: JSONObject): ProfilesRecommendations {
            val array = json.optJSONArray("profiles")
            // An absent or empty "title" becomes null. An absent "profiles" array gives a length
            // of 0, so the range is empty and array!! is never reached, which yields an empty
            // list. With three profiles the range is 0, 1, 2 and each object becomes a UserProfile
            // in that order.
            return ProfilesRecommendations(json.optString("title", "").ifEmpty { null },
                ArrayList((0 until (array?.length() ?: 0)).map { UserProfile(array!!.getJSONObject(it)) }))
        }
    }

    class InfoCard(val template: ProfilesRecommendations.InfoCard.Template?, val position: Int, val title: String?,
                   val descriptions: Array<String>?, val buttonText: String?, val icon: Image?,
                   val action: Action?, val trackCode: String) : Serializer.StreamParcelableAdapter() {
        override fun serializeTo(s: Serializer) {
            s.writeString(template?.name)
            s.writeInt(position)
            s.writeString(title)
            s.writeStringArray(descriptions)
            s.writeString(buttonText)
            s.writeStreamParcelable(icon)
            s.writeStreamParcelable(action)
            s.writeString(trackCode)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as InfoCard

            // Cards compare by template, position, title, buttonText, action and trackCode, while
            // descriptions and icon take no part. hashCode folds in the same six fields, so equal
            // cards hash alike.
            if (template != other.template) return false
            if (position != other.position) return false
            if (title != other.title) return false
            if (buttonText != other.buttonText) return false
            if (action != other.action) return false
            if (trackCode != other.trackCode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = (template?.hashCode() ?: 0) + 17
            result = 31 * result + position
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (buttonText?.hashCode() ?: 0)
            result = 31 * result + (action?.hashCode() ?: 0)
            result = 31 * result + trackCode.hashCode()
            return result
        }

        override fun toString(): String {
            return "InfoCard(template=$template, position=$position, title=$title, descriptions=${Arrays.toString(
                    descriptions)}, buttonText=$buttonText, icon=$icon, action=$action, trackCode=$trackCode)"
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<InfoCard> = object : Serializer.Creator<InfoCard> {
                override fun newArray(size: Int): Array<InfoCard?> {
                    return arrayOfNulls(size)
                }

                override fun createFromSerializer(s: Serializer): InfoCard? {
                    val templateName = s.readString()
                    // The template is looked up by its stored name; a null or unknown name matches
                    // no constant and leaves the card without a template.
                    val template = Template.values().find { it.name.equals(templateName) }
                    val position = s.readInt()
                    val title = s.readString()
                    val descriptions = s.readStringArray()
                    val buttonText = s.readString()
                    val icon = s.readStreamParcelable<Image>(Image::class.java.classLoader)
                    val action = s.readStreamParcelable<Action>(Action::class.java.classLoader)
                    // trackCode is a non-null property, so serializeTo wrote a string at this
                    // point; the assertion throws if the stream is out of step.
                    val trackCode = s.readString()!!
                    return InfoCard(template, position, title, descriptions, buttonText, icon, action, trackCode)
                }
            }
        }

        enum class Template {
            import_
        }
    }
}
