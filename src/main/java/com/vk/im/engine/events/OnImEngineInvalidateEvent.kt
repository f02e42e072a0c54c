package com.vk.im.engine.events

/** The engine's data changed wholesale (new account, cleared cache): reload everything. */
class OnImEngineInvalidateEvent : Event()
