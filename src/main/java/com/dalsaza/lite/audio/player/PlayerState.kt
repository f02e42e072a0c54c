package com.dalsaza.lite.audio.player

/** AudioFacade's state: no track, playing or paused (a track being prepared counts as paused). */
enum class PlayerState { STOPPED, PLAYING, PAUSED }
