/*
 * Tracks the phone's position and compass heading and publishes both through one StateFlow of
 * LocationManagerState. All setup happens at construction: if either location permission is
 * granted, it starts fused location updates on the main looper and registers itself for
 * accelerometer and magnetic-field events. Location callbacks replace phoneLocation, and sensor
 * events recompute phoneHeading. Each update uses a compare-and-set retry loop so the other field
 * is kept. Callers collect locationManagerStateFlow and call stop to end both feeds.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.hardware.SensorManager.SENSOR_DELAY_NORMAL
import android.hardware.SensorManager.SENSOR_DELAY_UI
import android.os.Looper
import androidx.core.content.ContextCompat
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber
import kotlin.math.roundToInt

class LocationManager(context: Context) : SensorEventListener {

	private val context = context

	/**
	 * Starts at heading 0 with no location, and stays that way if no permission was granted at
	 * construction.
	 */
	private var _locationManagerStateFlow = MutableStateFlow(LocationManagerState())
	val locationManagerStateFlow: StateFlow<LocationManagerState> = _locationManagerStateFlow.asStateFlow()

	private var fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
	private val accelerometerReading = FloatArray(3)
	private val magnetometerReading = FloatArray(3)

	private val rotationMatrix = FloatArray(9)
	private val orientationAngles = FloatArray(3)

	private lateinit var locationRequest: LocationRequest
	private lateinit var locationCallback: LocationCallback

	/**
	 * Stays null when no location permission was granted, so the unregister call in stop does
	 * nothing.
	 */
	var sensorManager: SensorManager? = null

	init {
		// Asks for fixes every 5000 ms, no faster than every 5000 ms, and only after at least 5 m
		// of movement.
		locationRequest = LocationRequest.Builder(5000).setMinUpdateDistanceMeters(5.0F).setMinUpdateIntervalMillis(5000).build()
		locationCallback = object : LocationCallback() {
			override fun onLocationResult(locationResult: LocationResult) {
				if (locationResult.locations.isNotEmpty()) {
					locationResult.lastLocation?.let { lastLocation ->
						val newLocation = MMELocation(lastLocation.latitude, lastLocation.longitude, lastLocation.altitude)
						Timber.tag("LocManager").d("new loc = ${newLocation.str}")
						// Retries until the state it read is still current, so a heading update
						// made in between is not overwritten by this copy.
						while (true) {
							val newWpCurrent = _locationManagerStateFlow.value
							if (_locationManagerStateFlow.compareAndSet(newWpCurrent, newWpCurrent.copy(phoneLocation = newLocation))) {
								break
							}
						}
					}
				}
			}
		}


		// Either fine or coarse permission enables both the location feed and the sensor
		// listeners; with neither, nothing is registered.
		if (ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
				context,
				ACCESS_COARSE_LOCATION
			) == PackageManager.PERMISSION_GRANTED
		) {
			fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())

			sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

			sensorManager?.let { sensorManager ->
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.also { accelerometer ->
					this.sensorManager?.registerListener(this, accelerometer, SENSOR_DELAY_NORMAL, SENSOR_DELAY_UI)
				}
			}

			sensorManager?.let { sensorManager ->
				sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.also { magneticField ->
					this.sensorManager?.registerListener(this, magneticField, SENSOR_DELAY_NORMAL, SENSOR_DELAY_UI)
				}
			}
		}
	}

	/**
	 * Unregisters the sensors and the location updates; exceptions are swallowed, so calling it
	 * more than once does not throw.
	 */
	fun stop() {
		try {
			sensorManager?.unregisterListener(this)
		} catch (e: Exception) {
		}

		try {
			checkNotNull(fusedLocationClient.removeLocationUpdates(locationCallback))
		} catch (e: Exception) {
		}
	}

	/**
	 * Listener for sensor events.
	 *
	 * Updates the phone heading from TYPE_ACCELEROMETER and TYPE_MAGNETIC_FIELD readings.
	 */
	override fun onSensorChanged(event: SensorEvent?) {
		// An event from either sensor recomputes the heading, so until both have reported, one
		// reading array still holds zeros.
		event?.also { e ->
			if (e.sensor.type == Sensor.TYPE_ACCELEROMETER) {
				// Copies only the first three values (x, y, z) into the stored array.
				System.arraycopy(e.values, 0, accelerometerReading, 0, accelerometerReading.size)
			} else if (e.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
				System.arraycopy(e.values, 0, magnetometerReading, 0, magnetometerReading.size)
			}

			while (true) {
				val newWpCurrent = _locationManagerStateFlow.value
				if (_locationManagerStateFlow.compareAndSet(newWpCurrent, newWpCurrent.copy(phoneHeading = updateOrientationAngles()))) {
					break
				}
			}
		}
	}

	/**
	 * Accuracy changes are ignored; every reading is used as it arrives.
	 */
	override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

	/**
	 * Rounds the azimuth to hundredths of a degree, then the integer division drops the fraction.
	 * For example, an azimuth of −1.0 rad is −57.30°; adding 450 gives 392.70, % 360 gives 32.70,
	 * ×100 rounds to 3270, and ÷100 gives 32.
	 */
	private fun updateOrientationAngles(): Int {
		// Update rotation matrix, which is needed to update orientation angles.
		SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerReading, magnetometerReading)
		SensorManager.getOrientation(rotationMatrix, orientationAngles)

		// Azimuth in degrees, shifted by 90 and wrapped to 0..360.
		return (((Math.toDegrees(orientationAngles[0].toDouble()) + 360 + 90) % 360) * 100).roundToInt() / 100
	}


	/**
	 * Maps degrees to a compass label, with 20° bands for N, E, S and W and wider bands in
	 * between; for example, 275 → W, 10 → N and 10.5 → NE, while input matching no band, such as
	 * NaN, yields an empty string.
	 */
	private fun getDirection(degree: Double): String {
		var direction = ""

		if ((degree >= 350) || (degree <= 10))
			direction = "N"

		if (degree < 350 && degree > 280)
			direction = "NW"

		if (degree <= 280 && degree > 260)
			direction = "W"

		if (degree <= 260 && degree > 190)
			direction = "SW"

		if (degree <= 190 && degree > 170)
			direction = "S"

		if (degree <= 170 && degree > 100)
			direction = "SE"

		if (degree <= 100 && degree > 80)
			direction = "E"

		if (degree <= 80 && degree > 10)
			direction = "NE"

		return direction
	}
}
