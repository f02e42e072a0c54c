package com.vk.im.ui.media.audio

/** The messages' track player as the bridges' holder (`ImBridgesHolder`) hands it out; no screen calls a member of it yet. */
interface AudioPlayer
