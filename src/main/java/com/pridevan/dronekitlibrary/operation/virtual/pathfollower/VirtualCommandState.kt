package com.pridevan.dronekitlibrary.operation.virtual.pathfollower

/**
 * Command state of the virtual drone, holding both velocity and angle commands.
 * The flags select, per axis, whether the velocity or the angle value applies.
 *
 * @param vpitch        Pitch (forward) velocity command.
 * @param vyaw          Yaw velocity command.
 * @param vroll         Roll (sideways) velocity command.
 * @param valtitude     Vertical velocity command.
 * @param apitch        Pitch angle command.
 * @param aroll         Roll angle command.
 * @param ayaw          Yaw angle command.
 * @param pitchIsVelocity  true = pitch is given as velocity (vpitch); false = as angle (apitch).
 * @param rollIsVelocity   true = roll is given as velocity (vroll); false = as angle (aroll).
 * @param yawIsVelocity    true = yaw is given as velocity (vyaw); false = as angle (ayaw).
 */
data class VirtualCommandState(
    val vpitch: Double = 0.0,
    val vyaw: Double = 0.0,
    val vroll: Double = 0.0,
    val valtitude: Double = 0.0,
    val apitch: Double = 0.0,
    val aroll: Double = 0.0,
    val ayaw: Double = 0.0,
    val pitchIsVelocity: Boolean = true,
    val rollIsVelocity: Boolean = true,
    val yawIsVelocity: Boolean = false
)
