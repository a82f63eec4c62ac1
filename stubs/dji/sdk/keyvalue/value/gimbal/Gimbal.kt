// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.sdk.keyvalue.value.gimbal

enum class GimbalMode { FREE, FPV, YAW_FOLLOW }

enum class GimbalAngleRotationMode { ABSOLUTE_ANGLE }

class GimbalAngleRotation {
    var mode: GimbalAngleRotationMode = GimbalAngleRotationMode.ABSOLUTE_ANGLE
    var pitch: Double = 0.0
    var roll: Double = 0.0
    var yaw: Double = 0.0
    var isRollIgnored: Boolean = false
    var isYawIgnored: Boolean = false
    var duration: Double = 0.0
}
