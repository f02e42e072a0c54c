/*
 * Parses a community's addresses from groups.getAddresses and moves them through a Serializer
 * stream. parseList first indexes the answer's cities and metro stations by id, then passes each
 * item to an AddressFactory built from those maps; the JSON constructor looks the city and station
 * up in such maps. parseTimetable turns the per-day objects into a seven-slot Timetable.
 * PlainAddress writes the id and coordinates, and Address appends its own fields after them, in
 * the order CREATOR reads them back.
 */
package com.vk.dto.profile

import com.vk.core.serialize.Serializer
import com.vk.dto.common.City
import com.dalsaza.lite.data.VKList
import org.json.JSONObject

/** A point of a community's address: what the map needs to place it. */
open class PlainAddress(val id: Int, val latitude: Double, val longitude: Double) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        // Doubles are written as their raw 64-bit patterns, and CREATOR turns them back with
        // longBitsToDouble, so the coordinates come back unchanged.
        s.writeLong(java.lang.Double.doubleToRawLongBits(latitude))
        s.writeLong(java.lang.Double.doubleToRawLongBits(longitude))
    }
}

/**
 * One of a community's addresses (groups.getAddresses' item): its place and title, the street line, the city
 * and metro station (by id, from the answer's `cities` and `metro_stations`), its phone and opening hours.
 */
class Address private constructor(
    id: Int, latitude: Double, longitude: Double,
    val title: String, val address: String, val area: String?, val phone: String?,
    val city: City?, val metro: MetroStation?, val timetable: Timetable?
) : PlainAddress(id, latitude, longitude) {

    constructor(json: JSONObject, cities: HashMap<Int, City>, stations: HashMap<Int, MetroStation>) : this(
        json.optInt("id"), json.optDouble("latitude"), json.optDouble("longitude"),
        json.optString("title"), json.optString("address"), json.optString("additional_address").ifEmpty { null },
        json.optString("phone").ifEmpty { null }, cities[json.optInt("city_id")], stations[json.optInt("metro_station_id")],
        json.optJSONObject("timetable")?.let { parseTimetable(it) }
    )

    fun hasTimetable() = timetable != null

    override fun serializeTo(s: Serializer) {
        // The PlainAddress fields must come first, because CREATOR reads the id and coordinates
        // before the rest.
        super.serializeTo(s)
        s.writeString(title)
        s.writeString(address)
        s.writeString(area)
        s.writeString(phone)
        s.writeStreamParcelable(city)
        s.writeString(metro?.name)
        // With no metro station, a null name and a colour of 0 are still written; CREATOR builds a
        // MetroStation only when the name is not null.
        s.writeInt(metro?.color ?: 0)
        // This flag tells CREATOR whether to read seven day slots after it.
        s.writeBoolean(timetable != null)
        timetable?.days?.forEach { s.writeStreamParcelable(it) }
    }

    /** A metro station near the address, with its line's colour. */
    class MetroStation(val name: String, val color: Int)

    companion object {
        private val DAYS = arrayOf("mon", "tue", "wed", "thu", "fri", "sat", "sun")

        /** Monday first; a day missing from the JSON is a day off. Times are minutes from midnight. */
        private fun parseTimetable(json: JSONObject) = Timetable(Array(7) { i ->
            json.optJSONObject(DAYS[i])?.let {
                // Missing fields read as 0, so a day without a break has breakStart and breakEnd
                // of 0.
                Timetable.WorkTime(it.optInt("open_time"), it.optInt("close_time"), it.optInt("break_open_time"), it.optInt("break_close_time"))
            }
        })

        /** The addresses of groups.getAddresses' answer, with its `count` as the list's total. */
        @JvmStatic
        fun parseList(response: JSONObject): VKList<Address> {
            val cities = HashMap<Int, City>()
            val stations = HashMap<Int, MetroStation>()
            response.optJSONArray("cities")?.let { a -> for (i in 0 until a.length()) City(a.getJSONObject(i)).let { cities[it.cityId] = it } }
            response.optJSONArray("metro_stations")?.let { a ->
                for (i in 0 until a.length()) a.getJSONObject(i).let {
                    // The hex colour string gets a full alpha byte OR-ed in, so "ff0000" becomes
                    // 0xffff0000, a negative Int; a missing colour gives opaque black.
                    stations[it.optInt("id")] = MetroStation(it.optString("name"), (0xff000000 or it.optString("color", "000000").toLong(16)).toInt())
                }
            }
            val factory = AddressFactory(cities, stations)
            val list = VKList<Address>()
            val items = response.optJSONArray("items")
            for (i in 0 until (items?.length() ?: 0)) list.add(factory.invoke(items!!.getJSONObject(i)))
            // Without a count, the total is the number of items parsed.
            list.total = response.optInt("count", list.size)
            return list
        }

        @JvmField
        val CREATOR: Serializer.ParcelableCreator<Address> = object : Serializer.ParcelableCreator<Address>() {
            override fun createFromSerializer(s: Serializer): Address {
                val id = s.readInt()
                val lat = java.lang.Double.longBitsToDouble(s.readLong())
                val lng = java.lang.Double.longBitsToDouble(s.readLong())
                val title = s.readString()
                val address = s.readString()
                val area = s.readString()
                val phone = s.readString()
                val city = s.readStreamParcelable<City>(City::class.java.classLoader)
                val metroName = s.readString()
                val metroColor = s.readInt()
                val timetable = if (s.readBoolean()) Timetable(Array(7) { s.readStreamParcelable<Timetable.WorkTime>(Timetable::class.java.classLoader) }) else null
                return Address(id, lat, lng, title, address, area, phone, city, metroName?.let { MetroStation(it, metroColor) }, timetable)
            }

            override fun newArray(size: Int) = arrayOfNulls<Address>(size)
        }
    }
}
