/*
 * Holds one stick's vertical and horizontal positions as integers, both zero by default.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remote

data class MMERemoteStick (
    val verticalPosition: Int = 0,
    val horizontalPosition: Int = 0,
)
