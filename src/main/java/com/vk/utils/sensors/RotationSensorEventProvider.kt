/*
 * Shares one rotation-vector sensor subscription among any number of listeners. The system
 * listener is registered when the first listener arrives and dropped when the last one leaves.
 * Each sensor event is turned into pitch and roll and sent to every listener in registration
 * order.
 */
package com.vk.utils.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.vk.core.util.AppContextHolder

/** The rotation sensor, listened to while anyone is registered. */
object RotationSensorEventProvider : SensorEventListener {
    private val listeners = LinkedHashSet<RotationListener>()
    private val rotation = FloatArray(9)
    private val orientation = FloatArray(3)

    private fun sensorManager() = AppContextHolder.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?

    @JvmStatic
    fun register(listener: RotationListener) {
        // add returns false for a listener already present, so a duplicate never registers the
        // sensor twice.
        if (listeners.add(listener) && listeners.size == 1) {
            val manager = sensorManager() ?: return
            manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let { manager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
        }
    }

    @JvmStatic
    fun unregister(listener: RotationListener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            sensorManager()?.unregisterListener(this)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values)
        SensorManager.getOrientation(rotation, orientation)
        // Iterating over a copy lets a listener unregister itself during the callback without
        // breaking the loop.
        listeners.toList().forEach { it.onRotationChanged(orientation[1], orientation[2]) }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
