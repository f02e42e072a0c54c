package com.dalsaza.lite.audio.player

/** The engine that plays for the app's player; the app has one (Android's MediaPlayer in AudioFacade), so it never changes. */
interface Player
