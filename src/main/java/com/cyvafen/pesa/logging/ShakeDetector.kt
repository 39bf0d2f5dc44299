package com.cyvafen.pesa.logging

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Turns accelerometer readings into a shake signal. It converts each reading to g-force and counts
 * spikes above 2 g. A spike within 100 ms of the previous counted one is ignored, and a gap longer
 * than 1000 ms restarts the count. onShake runs when the count reaches two.
 */
class ShakeDetector(
    private val onShake: () -> Unit
): SensorEventListener {

    companion object {
        private const val SHAKE_THRESHOLD_GRAVITY = 2F
        private const val SHAKE_SLOP_TIME_MS = 100
        private const val SHAKE_COUNT_RESET_TIME_MS = 1000
    }

    private var shakeTimestamp: Long = 0
    private var shakeCount: Int = 0

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]

        val gX = x / SensorManager.GRAVITY_EARTH
        val gY = y / SensorManager.GRAVITY_EARTH
        val gZ = z / SensorManager.GRAVITY_EARTH

        // A phone lying still reads about 9.81 on one axis, which gives a force of 1.0 g, below
        // the threshold.
        val gForce: Float = sqrt((gX * gX + gY * gY + gZ * gZ).toDouble()).toFloat()

        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            // For example, a spike at 0 ms sets the count to 1, one at 50 ms is ignored, and one
            // at 600 ms makes it 2 and fires. A spike at 2000 ms resets the count and makes it 1.
            val now = System.currentTimeMillis()
            // ignore shake events too close to each other since they count as one
            if (shakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                return
            }
            // reset the shake count after certain period of inactivity
            if (shakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                shakeCount = 0
            }
            shakeTimestamp = now
            shakeCount++
            if (shakeCount == 2) {
                // Because the test is for exactly 2, later spikes in the same burst raise the
                // count to 3 and beyond without firing again until a reset.
                onShake()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
