/*
 * A memberless class that outside code cannot instantiate, because its constructor is private.
 */
package com.vk.im.engine.models.chats

class ChatPreviewCompanion private constructor()
