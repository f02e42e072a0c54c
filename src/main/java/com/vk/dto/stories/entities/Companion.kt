/*
 * Declares an empty class that cannot be constructed outside itself.
 */
package com.vk.dto.stories.entities

class Companion private constructor()
