package com.vk.dto.profile

import com.vk.core.serialize.Serializer

/** A place's opening hours: one slot a day, Monday first; null for a day it is closed. */
class Timetable(val days: Array<WorkTime?>) {

    /** One day's opening and closing times; a break when breakStart and breakEnd are both above 0. */
    data class WorkTime(val start: Int, val end: Int, val breakStart: Int, val breakEnd: Int) :
            Serializer.StreamParcelableAdapter() {

        constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readInt(), s.readInt())

        override fun serializeTo(s: Serializer) {
            s.writeInt(start)
            s.writeInt(end)
            s.writeInt(breakStart)
            s.writeInt(breakEnd)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.ParcelableCreator<WorkTime> = WorkTimeSerializerCreator()
        }
    }
}
