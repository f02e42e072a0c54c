package com.vk.im.ui.media.audiomsg

/** The voice messages' player as the bridges' holder (`ImBridgesHolder`) hands it out; no screen calls a member of it yet. */
interface AudioMsgPlayer
