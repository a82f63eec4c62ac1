// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): not part of the SDK's API.
package dji.v5.standin

import android.graphics.Bitmap
import dji.sdk.keyvalue.key.AirLinkKey
import dji.sdk.keyvalue.key.BatteryKey
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIActionKeyInfo
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.camera.CameraExposureMode
import dji.sdk.keyvalue.value.camera.CameraISO
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import dji.sdk.keyvalue.value.camera.CameraStorageInfos
import dji.sdk.keyvalue.value.camera.CameraStorageLocation
import dji.sdk.keyvalue.value.camera.CameraStorageState
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.DateTime
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.flightcontroller.FlightMode
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState
import dji.sdk.keyvalue.value.flightcontroller.SimulatorInitializationSettings
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.manager.KeyManager
import dji.v5.manager.SDKManager
import dji.v5.manager.aircraft.rtk.RTKCenter
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager
import dji.v5.manager.datacenter.media.MediaFile
import dji.v5.manager.datacenter.media.MediaManager
import dji.v5.manager.diagnostic.DJIDeviceHealthInfo
import dji.v5.manager.diagnostic.DeviceHealthManager
import java.io.ByteArrayOutputStream
import java.util.Calendar

/**
 * The aircraft behind the stand-in SDK. None is connected at the start; the start command and the
 * tests call connect with the product type (and, where the type covers several, the camera type)
 * and disconnect to take it away. While connected, the aircraft carries out the actions that the
 * app asks of it and keeps the photos it takes.
 */
object Aircraft {
    /** The components whose connection the aircraft reports. */
    private val CONNECTIONS = listOf(FlightControllerKey.KeyConnection, BatteryKey.KeyConnection,
        GimbalKey.KeyConnection, AirLinkKey.KeyConnection, RemoteControllerKey.KeyConnection)

    /** The aircraft with an RTK module built in. */
    private val RTK_MODULE = setOf(ProductType.M300_RTK, ProductType.M350_RTK, ProductType.M30_SERIES, ProductType.DJI_MATRICE_400)

    @Volatile
    private var productType: ProductType? = null
    private var photoCount = 0

    @JvmStatic
    @JvmOverloads
    fun connect(type: ProductType, cameraType: CameraType? = null) {
        if (productType != null) disconnect()
        productType = type
        CONNECTIONS.forEach { put(it, true) }
        put(CameraKey.KeyCameraType, cameraType)
        put(CameraKey.KeyIsMediaDownloadModeSupported, true)
        put(CameraKey.KeyCameraStorageInfoState,
            CameraStorageInfos(listOf(CameraStorageState(CameraStorageLocation.SDCARD, 64_000, 64_000))))
        // the camera's exposure: what it offers, and its mode now
        put(CameraKey.KeyExposureMode, CameraExposureMode.PROGRAM)
        put(CameraKey.KeyExposureModeRange, CameraExposureMode.values().toMutableList())
        put(CameraKey.KeyISORange, mutableListOf(CameraISO.ISO_100, CameraISO.ISO_200, CameraISO.ISO_400, CameraISO.ISO_800, CameraISO.ISO_1600))
        put(CameraKey.KeyShutterSpeedRange, mutableListOf(CameraShutterSpeed.SHUTTER_SPEED1_250, CameraShutterSpeed.SHUTTER_SPEED1_500,
            CameraShutterSpeed.SHUTTER_SPEED1_1000, CameraShutterSpeed.SHUTTER_SPEED1_2000))
        put(CameraKey.KeyCameraApertureRange, mutableListOf(CameraAperture.F2_8, CameraAperture.F4, CameraAperture.F5_6, CameraAperture.F8))
        put(FlightControllerKey.KeyIsFlying, false)
        put(FlightControllerKey.KeyIsSimulatorStarted, false)
        put(FlightControllerKey.KeyFlightMode, FlightMode.GPS_NORMAL)
        put(FlightControllerKey.KeyGoHomeStatus, GoHomeState.IDLE)
        put(GimbalKey.KeyGimbalAttitude, Attitude())
        RTKCenter.getInstance().moduleConnected(type in RTK_MODULE)
        announce()
    }

    @JvmStatic
    fun disconnect() {
        if (productType == null) return
        telemetry?.cancel()
        telemetry = null
        WaypointMissionManager.getInstance().end()
        WaypointMissionManager.getInstance().forget()
        productType = null
        CONNECTIONS.forEach { put(it, false) }
        RTKCenter.getInstance().moduleConnected(false)
        KeyManager.getInstance().clear { it.keyInfo in CONNECTIONS }
        val sdk = SDKManager.getInstance()
        if (sdk.isRegistered) sdk.callback?.onProductDisconnect(0)
    }

    /** The aircraft's health messages now (as a compass error raised by the aircraft). */
    @JvmStatic
    fun reportHealth(vararg descriptions: String) =
        DeviceHealthManager.getInstance().update(descriptions.map { DJIDeviceHealthInfo(it) })

    /** Once the app is registered, tells it of the connected aircraft, then reports its type. */
    internal fun announce() {
        val type = productType ?: return
        val sdk = SDKManager.getInstance()
        if (!sdk.isRegistered) return
        sdk.callback?.onProductConnect(0)
        put(ProductKey.KeyProductType, type)
        telemetry?.cancel()
        telemetry = java.util.Timer(true).apply { schedule(object : java.util.TimerTask() {
            override fun run() {
                KeyManager.getInstance().put(KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent), 100, true)
                KeyManager.getInstance().put(KeyTools.createKey(CameraKey.KeyCameraStorageInfoState), get(CameraKey.KeyCameraStorageInfoState), true)
            }
        }, 0, 500) }
    }

    /** Sends the battery's charge and the camera's storage twice a second while the aircraft is announced, as its telemetry does. */
    private var telemetry: java.util.Timer? = null

    /** The error for a request that needs the aircraft, or null when it is connected. */
    internal fun unreachable(): StandInError? = if (productType == null) StandInError("No aircraft is connected") else null

    internal fun <T> get(key: DJIKeyInfo<T>): T? = KeyManager.getInstance().getValue(KeyTools.createKey(key))

    internal fun <T> put(key: DJIKeyInfo<T>, value: T?) = KeyManager.getInstance().put(KeyTools.createKey(key), value)

    /** Carries out an action of the aircraft; its result, or a StandInError. */
    internal fun perform(action: DJIActionKeyInfo<*, *>, param: Any?): Any = when (action) {
        FlightControllerKey.KeyStartTakeoff -> {
            if (get(FlightControllerKey.KeyIsFlying) == true) throw StandInError("The aircraft is already flying")
            if (get(FlightControllerKey.KeyHomeLocation) == null) {
                put(FlightControllerKey.KeyHomeLocation, get(FlightControllerKey.KeyAircraftLocation))
            }
            put(FlightControllerKey.KeyFlightMode, FlightMode.AUTO_TAKE_OFF)
            put(FlightControllerKey.KeyIsFlying, true)
            put(FlightControllerKey.KeyAltitude, 1.2)
            put(FlightControllerKey.KeyFlightMode, FlightMode.GPS_NORMAL)
            EmptyMsg()
        }
        FlightControllerKey.KeyStartAutoLanding -> land()
        FlightControllerKey.KeyStartGoHome -> {
            if (get(FlightControllerKey.KeyIsFlying) != true) throw StandInError("The aircraft is not flying")
            WaypointMissionManager.getInstance().end()
            goHome()
            EmptyMsg()
        }
        FlightControllerKey.KeyStartSimulator -> {
            val settings = param as SimulatorInitializationSettings
            val location = LocationCoordinate2D(settings.latitude, settings.longitude)
            put(FlightControllerKey.KeyAircraftLocation, location)
            put(FlightControllerKey.KeyHomeLocation, location)
            put(FlightControllerKey.KeyGPSSatelliteCount, settings.satelliteCount)
            put(FlightControllerKey.KeyIsSimulatorStarted, true)
            EmptyMsg()
        }
        FlightControllerKey.KeyStopSimulator -> {
            put(FlightControllerKey.KeyIsSimulatorStarted, false)
            EmptyMsg()
        }
        GimbalKey.KeyRotateByAngle -> {
            val rotation = param as GimbalAngleRotation
            val now = get(GimbalKey.KeyGimbalAttitude) ?: Attitude()
            put(GimbalKey.KeyGimbalAttitude, Attitude(
                rotation.pitch,
                if (rotation.isRollIgnored) now.roll else rotation.roll,
                if (rotation.isYawIgnored) now.yaw else rotation.yaw))
            EmptyMsg()
        }
        CameraKey.KeyStartShootPhoto -> {
            shootPhoto()
            EmptyMsg()
        }
        CameraKey.KeyFormatStorage -> {
            MediaManager.getInstance().clear()
            EmptyMsg()
        }
        else -> EmptyMsg()
    }

    /** Flies home, which takes a while (the app sees the aircraft in its go-home mode), and lands there. */
    internal fun goHome() {
        put(FlightControllerKey.KeyGoHomeStatus, GoHomeState.RETURNING_TO_HOME)
        put(FlightControllerKey.KeyFlightMode, FlightMode.GO_HOME)
        telemetry?.schedule(object : java.util.TimerTask() { override fun run() {
            get(FlightControllerKey.KeyHomeLocation)?.let { put(FlightControllerKey.KeyAircraftLocation, it) }
            put(FlightControllerKey.KeyGoHomeStatus, GoHomeState.LANDING)
            land()
            put(FlightControllerKey.KeyGoHomeStatus, GoHomeState.COMPLETED)
        } }, 1000)
    }

    private fun land(): EmptyMsg {
        WaypointMissionManager.getInstance().end()
        put(FlightControllerKey.KeyFlightMode, FlightMode.AUTO_LANDING)
        put(FlightControllerKey.KeyAltitude, 0.0)
        put(FlightControllerKey.KeyIsFlying, false)
        put(FlightControllerKey.KeyFlightMode, FlightMode.GPS_NORMAL)
        return EmptyMsg()
    }

    /** Takes a JPEG where the aircraft is, with the position and attitudes in its XMP header. */
    internal fun shootPhoto() {
        val now = Calendar.getInstance()
        val time = DateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
            now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND))
        val number = synchronized(this) { ++photoCount }
        val name = String.format("DJI_%04d%02d%02d%02d%02d%02d_%04d_V.JPG",
            time.year, time.month, time.day, time.hour, time.minute, time.second, number)
        val location = get(FlightControllerKey.KeyAircraftLocation) ?: LocationCoordinate2D()
        val gimbal = get(GimbalKey.KeyGimbalAttitude) ?: Attitude()
        val body = get(FlightControllerKey.KeyAircraftAttitude) ?: Attitude()
        val xmp = StringBuilder("http://ns.adobe.com/xap/1.0/\u0000")
            .append("<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">\n<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n")
            .append("<rdf:Description rdf:about=\"\" xmlns:tiff=\"http://ns.adobe.com/tiff/1.0/\"\n")
            .append(" xmlns:drone-dji=\"http://www.dji.com/drone-dji/1.0/\"\n")
        listOf("tiff:Model" to productType?.name, "drone-dji:GpsLatitude" to location.latitude,
            "drone-dji:GpsLongitude" to location.longitude,
            "drone-dji:RelativeAltitude" to (get(FlightControllerKey.KeyAltitude) ?: 0.0),
            "drone-dji:GimbalRollDegree" to gimbal.roll, "drone-dji:GimbalPitchDegree" to gimbal.pitch,
            "drone-dji:GimbalYawDegree" to gimbal.yaw, "drone-dji:FlightRollDegree" to body.roll,
            "drone-dji:FlightPitchDegree" to body.pitch, "drone-dji:FlightYawDegree" to body.yaw
        ).forEach { (name, value) -> xmp.append(" $name=\"$value\"\n") }
        xmp.append("/>\n</rdf:RDF>\n</x:xmpmeta>\n")
        // XMP padding, as cameras leave room to edit the header in place
        while (xmp.length < 24_000) xmp.append(" ".repeat(99)).append('\n')
        val image = ByteArrayOutputStream()
        Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, image)
        val body0 = image.toByteArray()
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0xFF.toByte(), 0xD8.toByte()))
        // a blank comment first, as the maker's notes come before the XMP header in a camera's file
        // (10 kB: the header then lies where the app looks for it, from byte 10,000 of a full file)
        segment(out, 0xFE, ByteArray(10_000) { ' '.code.toByte() })
        segment(out, 0xE1, xmp.toString().toByteArray(Charsets.UTF_8))
        val jpeg = body0.size > 2 && body0[0] == 0xFF.toByte() && body0[1] == 0xD8.toByte()
        out.write(body0, if (jpeg) 2 else 0, body0.size - if (jpeg) 2 else 0)
        val bytes = out.toByteArray()
        put(CameraKey.KeyIsShootingPhoto, true)
        MediaManager.getInstance().add(MediaFile(name, MediaFileType.JPEG, time, bytes))
        put(CameraKey.KeyNewlyGeneratedMediaFile, GeneratedMediaFileInfo(MediaFileType.JPEG, time, 100, number, bytes.size.toLong()))
        put(CameraKey.KeyIsShootingPhoto, false)
    }

    private fun segment(out: ByteArrayOutputStream, marker: Int, data: ByteArray) {
        val length = data.size + 2
        out.write(byteArrayOf(0xFF.toByte(), marker.toByte(), (length shr 8).toByte(), length.toByte()))
        out.write(data)
    }
}
