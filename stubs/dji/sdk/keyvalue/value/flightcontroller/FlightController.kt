// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.sdk.keyvalue.value.flightcontroller

enum class FailsafeAction { GOHOME, HOVER, LANDING }

enum class FlightMode { MANUAL, GPS_NORMAL, APAS, MOTOR_START, AUTO_TAKE_OFF, WAYPOINT, GO_HOME, AUTO_LANDING }

/** The enum holds just these five states: the app maps them exhaustively. */
enum class GoHomeState { UNKNOWN, IDLE, RETURNING_TO_HOME, LANDING, COMPLETED }

enum class FlightCoordinateSystem { BODY }

enum class RollPitchControlMode { ANGLE, VELOCITY }

enum class YawControlMode { ANGLE, ANGULAR_VELOCITY }

enum class VerticalControlMode { POSITION }

/** Starts the simulator at this place with this many satellites. */
data class SimulatorInitializationSettings(var latitude: Double, var longitude: Double, var satelliteCount: Int)

class VirtualStickFlightControlParam {
    var roll: Double = 0.0
    var pitch: Double = 0.0
    var yaw: Double = 0.0
    var verticalThrottle: Double = 0.0
    var rollPitchCoordinateSystem: FlightCoordinateSystem = FlightCoordinateSystem.BODY
    var rollPitchControlMode: RollPitchControlMode = RollPitchControlMode.VELOCITY
    var yawControlMode: YawControlMode = YawControlMode.ANGULAR_VELOCITY
    var verticalControlMode: VerticalControlMode = VerticalControlMode.POSITION
}
