// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.sdk.keyvalue.value.remotecontroller

import dji.sdk.keyvalue.value.common.LocationCoordinate2D

enum class RCFlightModeSwitch { SWITCH_TWO, SWITCH_THREE }

/** The app reads only the type's name. */
enum class RemoteControllerType { UNKNOWN }

data class RcGPSInfo(var location: LocationCoordinate2D = LocationCoordinate2D())
