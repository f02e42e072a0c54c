package com.vk.utils.sensors

/** Hears the device's tilt: pitch and roll in radians. */
interface RotationListener {
    fun onRotationChanged(pitch: Float, roll: Float)
}
