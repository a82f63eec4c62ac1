// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.sdk.keyvalue.key

import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.camera.CameraExposureCompensation
import dji.sdk.keyvalue.value.camera.CameraExposureMode
import dji.sdk.keyvalue.value.camera.CameraExposureSettings
import dji.sdk.keyvalue.value.camera.CameraFlatMode
import dji.sdk.keyvalue.value.camera.CameraFocusMode
import dji.sdk.keyvalue.value.camera.CameraISO
import dji.sdk.keyvalue.value.camera.CameraMeteringMode
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraShootPhotoMode
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import dji.sdk.keyvalue.value.camera.CameraStorageInfos
import dji.sdk.keyvalue.value.camera.CameraStorageLocation
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.camera.CameraWhiteBalanceInfo
import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo
import dji.sdk.keyvalue.value.camera.PhotoFileFormat
import dji.sdk.keyvalue.value.camera.PhotoRatio
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.DoublePoint2D
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.common.IntValueConfig
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.common.Velocity3D
import dji.sdk.keyvalue.value.flightcontroller.FailsafeAction
import dji.sdk.keyvalue.value.flightcontroller.FlightMode
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState
import dji.sdk.keyvalue.value.flightcontroller.SimulatorInitializationSettings
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation
import dji.sdk.keyvalue.value.gimbal.GimbalMode
import dji.sdk.keyvalue.value.product.ProductType
import dji.sdk.keyvalue.value.remotecontroller.RCFlightModeSwitch
import dji.sdk.keyvalue.value.remotecontroller.RcGPSInfo
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType

/**
 * Each key info here is only its name and value type. It has no component type and none of the
 * flags the SDK's key infos carry to say whether a value can be got, set or listened to, so a key
 * here never limits which of those calls may use it.
 */
private fun <T> value(name: String) = DJIKeyInfo<T>(name)
private fun <P, R> action(name: String) = DJIActionKeyInfo<P, R>(name)

object ProductKey {
    @JvmField val KeyProductType = value<ProductType>("ProductType")
    @JvmField val KeyFirmwareVersion = value<String>("ProductFirmwareVersion")
}

object AirLinkKey {
    @JvmField val KeyConnection = value<Boolean>("AirLinkConnection")
    @JvmField val KeyUpLinkQuality = value<Int>("UpLinkQuality")
}

object BatteryKey {
    @JvmField val KeyConnection = value<Boolean>("BatteryConnection")
    @JvmField val KeyFirmwareVersion = value<String>("BatteryFirmwareVersion")
    @JvmField val KeySerialNumber = value<String>("BatterySerialNumber")
    @JvmField val KeyCellVoltages = value<List<Int>>("CellVoltages")
    @JvmField val KeyChargeRemaining = value<Int>("ChargeRemaining")
    @JvmField val KeyFullChargeCapacity = value<Int>("FullChargeCapacity")
    @JvmField val KeyChargeRemainingInPercent = value<Int>("ChargeRemainingInPercent")
    @JvmField val KeyVoltage = value<Int>("Voltage")
    @JvmField val KeyCurrent = value<Int>("Current")
    @JvmField val KeyBatteryTemperature = value<Double>("BatteryTemperature")
    @JvmField val KeyNumberOfDischarges = value<Int>("NumberOfDischarges")
    @JvmField val KeyLifetimeRemainingInPercent = value<Int>("LifetimeRemainingInPercent")
}

object CameraKey {
    @JvmField val KeyCameraType = value<CameraType>("CameraType")
    @JvmField val KeyDisplayName = value<String>("CameraDisplayName")
    @JvmField val KeySerialNumber = value<String>("CameraSerialNumber")
    @JvmField val KeyCameraMode = value<CameraMode>("CameraMode")
    @JvmField val KeyShootPhotoMode = value<CameraShootPhotoMode>("ShootPhotoMode")
    @JvmField val KeyCameraFlatMode = value<CameraFlatMode>("CameraFlatMode")
    @JvmField val KeyCameraFlatModeSupported = value<Boolean>("CameraFlatModeSupported")
    @JvmField val KeyExposureMode = value<CameraExposureMode>("ExposureMode")
    @JvmField val KeyExposureModeRange = value<MutableList<CameraExposureMode>>("ExposureModeRange")
    @JvmField val KeyExposureSettings = value<CameraExposureSettings>("ExposureSettings")
    @JvmField val KeyExposureCompensation = value<CameraExposureCompensation>("ExposureCompensation")
    @JvmField val KeyAperture = value<CameraAperture>("Aperture")
    @JvmField val KeyCameraApertureRange = value<MutableList<CameraAperture>>("CameraApertureRange")
    @JvmField val KeyShutterSpeed = value<CameraShutterSpeed>("ShutterSpeed")
    @JvmField val KeyShutterSpeedRange = value<MutableList<CameraShutterSpeed>>("ShutterSpeedRange")
    @JvmField val KeyISO = value<CameraISO>("ISO")
    @JvmField val KeyISORange = value<MutableList<CameraISO>>("ISORange")
    @JvmField val KeyWhiteBalance = value<CameraWhiteBalanceInfo>("WhiteBalance")
    @JvmField val KeyCameraMeteringMode = value<CameraMeteringMode>("CameraMeteringMode")
    @JvmField val KeySharpness = value<Int>("Sharpness")
    @JvmField val KeyContrast = value<Int>("Contrast")
    @JvmField val KeyPhotoRatio = value<PhotoRatio>("PhotoRatio")
    @JvmField val KeyPhotoFileFormat = value<PhotoFileFormat>("PhotoFileFormat")
    @JvmField val KeyCameraFocusMode = value<CameraFocusMode>("CameraFocusMode")
    @JvmField val KeyCameraFocusTarget = value<DoublePoint2D>("CameraFocusTarget")
    @JvmField val KeyCameraFocusRingValue = value<Int>("CameraFocusRingValue")
    @JvmField val KeyCameraFocusRingMaxValue = value<Int>("CameraFocusRingMaxValue")
    @JvmField val KeyCameraStorageLocation = value<CameraStorageLocation>("CameraStorageLocation")
    @JvmField val KeyCameraStorageInfoState = value<CameraStorageInfos>("CameraStorageInfoState")
    @JvmField val KeyIsMediaDownloadModeSupported = value<Boolean>("IsMediaDownloadModeSupported")
    @JvmField val KeyIsShootingPhoto = value<Boolean>("IsShootingPhoto")
    @JvmField val KeyIsShootingSinglePhotoInRAWFormat = value<Boolean>("IsShootingSinglePhotoInRAWFormat")
    @JvmField val KeyNewlyGeneratedMediaFile = value<GeneratedMediaFileInfo>("NewlyGeneratedMediaFile")
    @JvmField val KeyStartShootPhoto = action<EmptyMsg, EmptyMsg>("StartShootPhoto")
    @JvmField val KeyStartRecord = action<EmptyMsg, EmptyMsg>("StartRecord")
    @JvmField val KeyStopRecord = action<EmptyMsg, EmptyMsg>("StopRecord")
    @JvmField val KeyFormatStorage = action<CameraStorageLocation, EmptyMsg>("FormatStorage")
}

object FlightControllerKey {
    @JvmField val KeyConnection = value<Boolean>("FlightControllerConnection")
    @JvmField val KeySerialNumber = value<String>("FlightControllerSerialNumber")
    @JvmField val KeyAircraftName = value<String>("AircraftName")
    @JvmField val KeyFlightMode = value<FlightMode>("FlightMode")
    @JvmField val KeyIsFlying = value<Boolean>("IsFlying")
    @JvmField val KeyAircraftLocation = value<LocationCoordinate2D>("AircraftLocation")
    @JvmField val KeyAltitude = value<Double>("Altitude")
    @JvmField val KeyUltrasonicHeight = value<Int>("UltrasonicHeight")
    @JvmField val KeyAircraftVelocity = value<Velocity3D>("AircraftVelocity")
    @JvmField val KeyAircraftAttitude = value<Attitude>("AircraftAttitude")
    @JvmField val KeyCompassHeading = value<Double>("CompassHeading")
    @JvmField val KeyGPSSatelliteCount = value<Int>("GPSSatelliteCount")
    @JvmField val KeyHomeLocation = value<LocationCoordinate2D>("HomeLocation")
    @JvmField val KeyGoHomeHeight = value<Int>("GoHomeHeight")
    @JvmField val KeyGoHomeStatus = value<GoHomeState>("GoHomeStatus")
    @JvmField val KeyHeightLimit = value<Int>("HeightLimit")
    @JvmField val KeyDistanceLimitEnabled = value<Boolean>("DistanceLimitEnabled")
    @JvmField val KeyDistanceLimitRange = value<IntValueConfig>("DistanceLimitRange")
    @JvmField val KeyFailsafeAction = value<FailsafeAction>("FailsafeAction")
    @JvmField val KeyIsSimulatorStarted = value<Boolean>("IsSimulatorStarted")
    @JvmField val KeyStartTakeoff = action<EmptyMsg, EmptyMsg>("StartTakeoff")
    @JvmField val KeyStartAutoLanding = action<EmptyMsg, EmptyMsg>("StartAutoLanding")
    @JvmField val KeyStartGoHome = action<EmptyMsg, EmptyMsg>("StartGoHome")
    @JvmField val KeyStartSimulator = action<SimulatorInitializationSettings, EmptyMsg>("StartSimulator")
    @JvmField val KeyStopSimulator = action<EmptyMsg, EmptyMsg>("StopSimulator")
}

object GimbalKey {
    @JvmField val KeyConnection = value<Boolean>("GimbalConnection")
    @JvmField val KeyGimbalAttitude = value<Attitude>("GimbalAttitude")
    @JvmField val KeyGimbalMode = value<GimbalMode>("GimbalMode")
    @JvmField val KeyRotateByAngle = action<GimbalAngleRotation, EmptyMsg>("RotateByAngle")
}

object RemoteControllerKey {
    @JvmField val KeyConnection = value<Boolean>("RemoteControllerConnection")
    @JvmField val KeyFirmwareVersion = value<String>("RemoteControllerFirmwareVersion")
    @JvmField val KeySerialNumber = value<String>("RemoteControllerSerialNumber")
    @JvmField val KeyRemoteControllerType = value<RemoteControllerType>("RemoteControllerType")
    @JvmField val KeyFlightModeSwitchState = value<RCFlightModeSwitch>("FlightModeSwitchState")
    @JvmField val KeyStickLeftHorizontal = value<Int>("StickLeftHorizontal")
    @JvmField val KeyStickLeftVertical = value<Int>("StickLeftVertical")
    @JvmField val KeyStickRightHorizontal = value<Int>("StickRightHorizontal")
    @JvmField val KeyStickRightVertical = value<Int>("StickRightVertical")
    @JvmField val KeyRcGPSInfo = value<RcGPSInfo>("RcGPSInfo")
}
