/*
 * Maps a ref and an optional refSource to a source name.
 */
package com.dalsaza.lite.live

class Lives {
    companion object {
        fun resolveSource(ref: String, refSource: String?): String {
            var result = ref
            if (ref.isNotEmpty()) {
                when (ref) {
                    "wall_group" -> result = "club"
                    "wall_user" -> result = "profile"
                }
            }
            // A refSource of "feed_lives" overrides any ref mapping, so ("wall_group",
            // "feed_lives") gives "feed_lives".
            if (!refSource.isNullOrEmpty() && refSource == "feed_lives") result =
                "feed_lives"
            return result
        }
    }
}
