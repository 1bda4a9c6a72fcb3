/*
 * Reads the device's light, pressure and gyroscope sensors and publishes their readings into
 * AppData. Each sensor has its own listener, started and stopped by a matching pair of calls, so
 * one sensor can be stopped without affecting the others. The light and pressure listeners post
 * the first value of each event unchanged. The gyroscope listener turns rates into per-interval
 * angle changes and keeps the previous event time between events.
 */
package com.example.athree_cameraWeb.control

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import com.talvalia.lib.base.BaseApp
import com.example.athree_cameraWeb.global.AppData

object SensorManager {
    /**
     * Resolved from the application on first use, so the system service is not looked up until a
     * sensor method is called.
     */
    private val sensorManager: android.hardware.SensorManager by lazy {
        BaseApp.app.getSystemService(android.hardware.SensorManager::class.java)
    }

    private val lightSensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            AppData.lightSensor.postValue(event.values[0])
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    private val pressureSensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            AppData.pressureSensor.postValue(event.values[0])
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    private val gyroscopeSensorListener = object : SensorEventListener {
        // Zero means no event has arrived since the last start; stopGyroscopeSensor resets it.
        var timestamp: Long = 0
        private val NS2S = 1.0f / 1000000000.0f  // 纳秒到秒的转换因子

        override fun onSensorChanged(event: SensorEvent) {
            if (timestamp != 0L) {
                // Needs the previous event's timestamp, so the first event after each start only
                // records it. Events 20,000,000 ns apart give dT = 0.02 s.
                val dT = (event.timestamp - timestamp) * NS2S
                val angleDelta = floatArrayOf(
                    event.values[0] * dT,
                    event.values[1] * dT,
                    event.values[2] * dT
                )
                // Each element is rate times interval, for example 1.5 rad/s over 0.02 s gives
                // 0.03 rad for that axis.
                AppData.gyroscopeSensor.postValue(angleDelta)
            }
            timestamp = event.timestamp
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    fun isSensorAvailable(type: Int) =
        sensorManager.getDefaultSensor(type) != null

    // ============ 光敏感应器 ============
    fun startLightSensor() {
        // Returns without registering when the device lacks this sensor; isSensorAvailable lets
        // callers check first.
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) ?: return
        sensorManager.registerListener(lightSensorListener, sensor, android.hardware.SensorManager.SENSOR_DELAY_UI)
    }

    fun stopLightSensor() {
        sensorManager.unregisterListener(lightSensorListener)
    }



    // ============ 气压传感器 ============
    fun startPressureSensor() {
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) ?: return
        sensorManager.registerListener(pressureSensorListener, sensor, android.hardware.SensorManager.SENSOR_DELAY_UI)
    }

    fun stopPressureSensor() {
        sensorManager.unregisterListener(pressureSensorListener)
    }

    // ============ 陀螺仪感应器 ============
    fun startGyroscopeSensor() {
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) ?: return
        sensorManager.registerListener(gyroscopeSensorListener, sensor, android.hardware.SensorManager.SENSOR_DELAY_UI)
    }

    fun stopGyroscopeSensor() {
        sensorManager.unregisterListener(gyroscopeSensorListener)
        // Clearing the timestamp makes the next start skip its first event instead of computing dT
        // across the whole stopped period.
        gyroscopeSensorListener.timestamp = 0
    }

}
