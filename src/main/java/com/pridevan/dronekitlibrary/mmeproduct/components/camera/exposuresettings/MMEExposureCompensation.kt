/*
 * Maps exposure compensation codes 0 to 32 to constants, with UNKOWN at 0 and FIXED at 1.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings

enum class MMEExposureCompensation(val rawValue: Int) {
    UNKOWN(0),
    FIXED(1),
    P50(2),
    P47(3),
    P43(4),
    P40(5),
    P37(6),
    P33(7),
    P30(8),
    P27(9),
    P23(10),
    P20(11),
    P17(12),
    P13(13),
    P10(14),
    P07(15),
    P03(16),
    /**
     * N00 sits at code 17. Codes go up by one per step from P50 (2) to here, and on to N50 (32).
     */
    N00(17),
    N03(18),
    N07(19),
    N10(20),
    N13(21),
    N17(22),
    N20(23),
    N23(24),
    N27(25),
    N30(26),
    N33(27),
    N37(28),
    N40(29),
    N43(30),
    N47(31),
    N50(32);

    companion object {
        /**
         * Returns null for any code outside 0 to 32.
         */
        operator fun invoke(type: Int) = values().find { it.rawValue == type }
    }
}
