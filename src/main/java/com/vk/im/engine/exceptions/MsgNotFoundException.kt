/*
 * Engine exception for a message that could not be found.
 */
package com.vk.im.engine.exceptions

class MsgNotFoundException(message: String) : ImEngineException(message)
