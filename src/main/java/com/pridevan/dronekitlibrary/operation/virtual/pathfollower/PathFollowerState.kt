/*
 * A progress snapshot; advancing a target copies it, moving currentTarget and inputIndex together.
 */
package com.pridevan.dronekitlibrary.operation.virtual.pathfollower

data class PathFollowerState(
    val inputIndex: Int,
    val currentTarget: Int,
    val following: Boolean
)
