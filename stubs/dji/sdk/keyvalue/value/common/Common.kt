// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.sdk.keyvalue.value.common

/** The parameter and result of an action that takes or gives nothing. */
class EmptyMsg

data class LocationCoordinate2D(var latitude: Double = 0.0, var longitude: Double = 0.0)

data class LocationCoordinate3D(var latitude: Double = 0.0, var longitude: Double = 0.0, var altitude: Double = 0.0)

data class Attitude(var pitch: Double = 0.0, var roll: Double = 0.0, var yaw: Double = 0.0)

data class Velocity3D(var x: Double = 0.0, var y: Double = 0.0, var z: Double = 0.0)

data class DoublePoint2D(var x: Double = 0.0, var y: Double = 0.0)

data class IntValueConfig(var min: Int = 0, var max: Int = 0, var defaultValue: Int = 0)

data class DateTime(var year: Int, var month: Int, var day: Int, var hour: Int, var minute: Int, var second: Int)

enum class ComponentIndexType { LEFT_OR_MAIN }
