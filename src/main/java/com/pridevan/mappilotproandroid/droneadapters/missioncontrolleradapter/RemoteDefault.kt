package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

/**
 * Stick positions of a remote whose sticks are at rest: every stick centred, at 0, as
 * RemoteTelemetry starts.
 */
object RemoteDefault {
    const val LeftStickHorizontal = 0
    const val LeftStickVertical = 0
    const val RightStickHorizontal = 0
    const val RightStickVertical = 0
}
