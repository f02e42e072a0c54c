/*
 * Serializer creator for Timetable.WorkTime that rebuilds one instance from a Serializer through
 * its constructor and allocates typed arrays of the requested size.
 */
package com.vk.dto.profile;

import com.vk.core.serialize.Serializer;

final class WorkTimeSerializerCreator extends Serializer.ParcelableCreator<Timetable.WorkTime> {
    WorkTimeSerializerCreator() {
    }

    public Timetable.WorkTime createFromSerializer(Serializer serializer) {
        return new Timetable.WorkTime(serializer);
    }

    public Timetable.WorkTime[] newArray(int size) {
        return new Timetable.WorkTime[size];
    }
}
