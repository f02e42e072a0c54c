/*
 * Declares an empty class whose private constructor keeps it from being instantiated.
 */
package com.vk.music.sections

@Suppress("UNUSED")
class PrivateConstructorHolder private constructor()
