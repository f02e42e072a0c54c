/*
 * Hands out a fresh ContactAvatarDrawable builder on each call; the class itself cannot be
 * constructed from outside.
 */
package com.vk.im.ui.views.avatars

class ContactAvatarDrawableCompanion private constructor() {
    fun createDrawable(): ContactAvatarDrawableBuilder {
        return ContactAvatarDrawable.createBuilder()
    }
}
