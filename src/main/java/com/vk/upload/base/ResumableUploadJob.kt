package com.vk.upload.base

/** An upload sent in parts; the server's answers name the byte intervals it holds. */
abstract class ResumableUploadJob<Result>(sourceFilePath: String) : FileUploadJob<Result>(sourceFilePath) {
    /** Bytes from start to end of the upload uuid, sent over Wi-Fi or not; ordered by start. */
    data class UploadInterval(val start: Long, val end: Long, val uuid: String, val isWifi: Boolean) : Comparable<UploadInterval> {
        override fun compareTo(other: UploadInterval) = start.compareTo(other.start)
    }
}
