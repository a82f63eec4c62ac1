// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.aircraft.waypoint3.model

enum class WaypointMissionExecuteState { IDLE, EXECUTING, INTERRUPTED, FINISHED }

/** Where the running mission is: the index of the waypoint that the aircraft has reached. */
data class WaylineExecutingInfo(var currentWaypointIndex: Int)
