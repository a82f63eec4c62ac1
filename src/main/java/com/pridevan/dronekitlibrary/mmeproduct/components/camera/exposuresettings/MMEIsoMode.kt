/*
 * Maps ISO mode codes 0 to 11 to constants, with MMEISO_AUTO at 0.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings

enum class MMEIsoMode(val rawValue: Int) {
    MMEISO_AUTO(0),
    MMEISO_FIXED(1),
    MMEISO_100(2),
    MMEISO_200(3),
    MMEISO_400(4),
    MMEISO_800(5),
    MMEISO_1600(6),
    MMEISO_3200(7),
    MMEISO_6400(8),
    MMEISO_12800(9),
    MMEISO_25600(10),
    /**
     * MMEISO_50 takes code 11, after MMEISO_25600, so codes do not follow ISO order. Compare
     * constants, not their codes, when ordering ISO values.
     */
    MMEISO_50(11);

    companion object {
        operator fun invoke(type: Int) = values().find { it.rawValue == type }
    }
}
