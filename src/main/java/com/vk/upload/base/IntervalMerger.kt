/*
 * Merges overlapping or touching upload intervals into disjoint ones. It sorts the list in place,
 * so the list must be mutable, then sweeps once. A list of fewer than two intervals is returned as
 * the same instance. Every merged interval gets the first sorted interval's uuid and the given
 * isWifi.
 */
package com.vk.upload.base

import com.vk.upload.base.ResumableUploadJob.UploadInterval

object IntervalMerger {
    fun merge(intervals: List<UploadInterval>, isWifi: Boolean): List<UploadInterval> {
        //Метод, соединяющий все интервалы в наборе и возвращающий результирующий набор интервалов.

        if (intervals.size < 2) {
            return intervals
        }
        java.util.Collections.sort(intervals)

        var result = ArrayList<UploadInterval>()
        var cStart = intervals[0].start
        var cEnd = intervals[0].end

        val uuid = intervals[0].uuid

        for (e in 1..intervals.lastIndex) {
            // Intervals are merged when the start is at or before the current end. For example,
            // [0,10],[5,20],[30,40] gives [0,20],[30,40].
            if (intervals[e].start <= cEnd) {
                cEnd = Math.max(intervals[e].end, cEnd)
            } else {
                result.add(UploadInterval(cStart, cEnd, uuid, isWifi))
                cStart = intervals[e].start
                cEnd = intervals[e].end
            }
        }
        // Emits the final run, which the loop never adds itself.
        result.add(UploadInterval(cStart, cEnd, uuid, isWifi))
        return result
    }
}
