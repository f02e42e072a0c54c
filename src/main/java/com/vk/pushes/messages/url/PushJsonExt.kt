package com.vk.pushes.messages.url

import org.json.JSONObject

/** The dialog of a message push's context: a chat's (2e9 + chat_id), else the sender's. */
fun JSONObject.getPeerId(): Int = if (has("chat_id")) 2000000000 + optInt("chat_id") else optInt("sender_id")
