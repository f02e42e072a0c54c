package com.vk.api.internal

/** Asks the API server whether it answers, at <base>/ping. */
class PingCall
