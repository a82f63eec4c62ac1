/*
 * Last drift-check snapshot of measured and commanded pitch, both zero initially.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.gimbal

data class MMEGimbalState
    (
        val currentValue: Int = 0, val commandedValue: Int = 0
    )
