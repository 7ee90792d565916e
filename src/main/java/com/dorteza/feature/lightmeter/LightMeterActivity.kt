package com.dorteza.feature.lightmeter

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorteza.R
import com.dorteza.common.BaseActivity
import java.text.DecimalFormat
import java.text.NumberFormat

class LightMeterActivity : BaseActivity(), SensorEventListener {

    // آبجکت‌های سنسور نور
    private lateinit var sensorManager: SensorManager
    private lateinit var lightSensor: Sensor
    private var maxRange: Float = 0f
    private var lightValue: Float = 0f
    private var alpha: Double = 0.0
    private val scaleFactor = 1.0

    private var lightValueText: TextView? = null
    private var lightImage: ImageView? = null

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // accuracy changes are not handled
        when (sensor.type) {
            Sensor.TYPE_LIGHT -> {
            }

            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_meter)

        lightValueText = findViewById<View>(R.id.lightValue) as TextView
        lightImage = findViewById<View>(R.id.imageView) as ImageView

        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // This expects the device to have a light sensor. getDefaultSensor returns null otherwise,
        // and the non-null field cannot hold that.
        // Without one, onCreate returns here: nothing is registered and the screen keeps its
        // initial reading.
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) ?: return
        maxRange = lightSensor.maximumRange
        sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so the sensor stops reporting to a closed screen.
        sensorManager.unregisterListener(this)
        super.onDestroy()
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_LIGHT -> {
                lightValue = event.values[0]
                // "#0" formats the reading as a whole number, for example 12.6 as "13".
                val formatter: NumberFormat = DecimalFormat("#0")
                lightValueText!!.text = formatter.format(lightValue)
                // The reading is scaled against the sensor's maximum range. With maxRange 10000,
                // 50 lux gives 0.5, and 1% of maxRange gives full opacity 1.0.
                alpha = lightValue * scaleFactor / maxRange * 100
                lightImage!!.alpha = alpha.toFloat()
            }
            else -> {
            }
        }
    }
}
