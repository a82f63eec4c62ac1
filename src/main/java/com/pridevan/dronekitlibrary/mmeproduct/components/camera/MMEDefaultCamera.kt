/*
 * An open camera type that only forwards its flag, false by default, to MMECamera.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera

open class MMEDefaultCamera(flag: Boolean = false): MMECamera(flag)
