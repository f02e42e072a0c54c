package com.vk.dto.games;

/** The kind of a games feed entry, by the name that the server sends. */
public enum GameFeedEntry$Type {
    install,
    stickers_achievement
}
