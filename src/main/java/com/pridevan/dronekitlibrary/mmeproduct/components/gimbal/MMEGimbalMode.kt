/*
 * Maps raw integer codes to gimbal modes; invoking the companion returns null for unknown codes.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.gimbal

enum class MMEGimbalMode(val rawValue: Int)
    {
        FREE(0), FPV(1) , YAWFOLLOW(2);
        companion object {
            operator fun invoke(type: Int) = MMEGimbalMode.entries.firstOrNull { it.rawValue == type }
        }
    }
