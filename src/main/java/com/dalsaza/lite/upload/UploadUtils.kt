package com.dalsaza.lite.upload

/** Helpers of the upload tasks. */
object UploadUtils {
    /** What the upload server answered about a file, to be saved with the API: its server, data and hash. */
    class SaveParams(val server: String?, val meta: String, val hash: String)
}
