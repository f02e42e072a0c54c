package com.vk.im.engine.models

/** Sort order of a history page. */
enum class Order {
    ASC,
    DESC
}
