package com.vk.music

/** Where a track was played from, sent to the server as the request's ref. */
enum class PlayerRefer(val source: String) {
    MUSIC_SECTIONS("music_sections"),
    MUSIC_SEARCH("music_search"),
    MY_MUSIC("my_music"),
    PODCASTS("podcasts"),
    ARTIST("artist"),
    RECOMMENDATIONS("playlist_recommendations"),
    PODCAST_ATTACHMENT("podcast_attachment")
}
