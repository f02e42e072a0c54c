package com.vk.api.internal

/** Told when the manager's credentials change; the app sets none. */
interface ApiCredentialsChangeListener
