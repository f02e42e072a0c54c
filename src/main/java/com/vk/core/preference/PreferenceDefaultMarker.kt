/*
 * An empty class whose private constructor and lack of members mean no instance can ever be
 * created.
 */
package com.vk.core.preference

class PreferenceDefaultMarker private constructor()
