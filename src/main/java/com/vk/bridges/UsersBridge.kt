package com.vk.bridges

/** The app's users bridge as the messages bridges' holder (`ImBridge12`) hands it out; no screen calls a member of it yet. */
interface UsersBridge
