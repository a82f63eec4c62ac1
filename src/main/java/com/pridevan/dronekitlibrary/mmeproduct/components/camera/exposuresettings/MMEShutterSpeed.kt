/*
 * Lists the camera shutter speed settings, each tied to an integer code, and converts a code back
 * to its setting. Codes run from 0 to 80 in declaration order with no gaps, and the automatic
 * setting takes the last code. The companion's invoke operator lets callers write
 * MMEShutterSpeed(code) and get a nullable result instead of an exception.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings

/**
 * MMEShutterSpeed
 *
 * @property rawValue Int
 */
enum class MMEShutterSpeed(val rawValue: Int) {
    /**
     * Codes are written out explicitly instead of coming from ordinal, but here they equal each
     * entry's position, so a new entry needs its own unused code.
     */
    MME_SHUTTER_SPEED30(0),
    MME_SHUTTER_SPEED25(1),
    MME_SHUTTER_SPEED23(2),
    MME_SHUTTER_SPEED20(3),
    MME_SHUTTER_SPEED16(4),
    MME_SHUTTER_SPEED15(5),
    MME_SHUTTER_SPEED13(6),
    MME_SHUTTER_SPEED11(7),
    MME_SHUTTER_SPEED10(8),
    MME_SHUTTER_SPEED9(9),
    MME_SHUTTER_SPEED8(10),
    MME_SHUTTER_SPEED7(11),
    MME_SHUTTER_SPEED6(12),
    MME_SHUTTER_SPEED5(13),
    MME_SHUTTER_SPEED4(14),
    MME_SHUTTER_SPEED3_DOT2(15),
    MME_SHUTTER_SPEED3(16),
    MME_SHUTTER_SPEED2_DOT5(17),
    MME_SHUTTER_SPEED2(18),
    MME_SHUTTER_SPEED1_DOT6(19),
    MME_SHUTTER_SPEED1_DOT4(20),
    MME_SHUTTER_SPEED1_DOT3(21),
    MME_SHUTTER_SPEED1(22),
    MME_SHUTTER_SPEED0_DOT7(23),
    MME_SHUTTER_SPEED1_1_DOT25(24),
    MME_SHUTTER_SPEED1_1_DOT67(25),
    MME_SHUTTER_SPEED1_2(26),
    MME_SHUTTER_SPEED0_DOT3(27),
    MME_SHUTTER_SPEED1_2_DOT5(28),
    MME_SHUTTER_SPEED1_3(29),
    MME_SHUTTER_SPEED1_4(30),
    MME_SHUTTER_SPEED1_5(31),
    MME_SHUTTER_SPEED1_6(32),
    MME_SHUTTER_SPEED1_6_DOT25(33),
    MME_SHUTTER_SPEED1_8(34),
    MME_SHUTTER_SPEED1_10(35),
    MME_SHUTTER_SPEED1_12_DOT5(36),
    MME_SHUTTER_SPEED1_15(37),
    MME_SHUTTER_SPEED1_20(38),
    MME_SHUTTER_SPEED1_25(39),
    MME_SHUTTER_SPEED1_30(40),
    MME_SHUTTER_SPEED1_40(41),
    MME_SHUTTER_SPEED1_45(42),
    MME_SHUTTER_SPEED1_50(43),
    MME_SHUTTER_SPEED1_60(44),
    MME_SHUTTER_SPEED1_80(45),
    MME_SHUTTER_SPEED1_90(46),
    MME_SHUTTER_SPEED1_100(47),
    MME_SHUTTER_SPEED1_120(48),
    MME_SHUTTER_SPEED1_125(49),
    MME_SHUTTER_SPEED1_160(50),
    MME_SHUTTER_SPEED1_180(51),
    MME_SHUTTER_SPEED1_200(52),
    MME_SHUTTER_SPEED1_240(53),
    MME_SHUTTER_SPEED1_250(54),
    MME_SHUTTER_SPEED1_320(55),
    MME_SHUTTER_SPEED1_350(56),
    MME_SHUTTER_SPEED1_400(57),
    MME_SHUTTER_SPEED1_500(58),
    MME_SHUTTER_SPEED1_640(59),
    MME_SHUTTER_SPEED1_725(60),
    MME_SHUTTER_SPEED1_750(61),
    MME_SHUTTER_SPEED1_800(62),
    MME_SHUTTER_SPEED1_1000(63),
    MME_SHUTTER_SPEED1_1250(64),
    MME_SHUTTER_SPEED1_1600(65),
    MME_SHUTTER_SPEED1_1500(66),
    MME_SHUTTER_SPEED1_2000(67),
    MME_SHUTTER_SPEED1_2500(68),
    MME_SHUTTER_SPEED1_3000(69),
    MME_SHUTTER_SPEED1_3200(70),
    MME_SHUTTER_SPEED1_4000(71),
    MME_SHUTTER_SPEED1_5000(72),
    MME_SHUTTER_SPEED1_6000(73),
    MME_SHUTTER_SPEED1_6400(74),
    MME_SHUTTER_SPEED1_8000(75),
    MME_SHUTTER_SPEED1_10000(76),
    MME_SHUTTER_SPEED1_12800(77),
    MME_SHUTTER_SPEED1_16000(78),
    MME_SHUTTER_SPEED1_20000(79),
    /**
     * AUTO holds the highest code, 80, so any larger code has no entry.
     */
    MME_SHUTTER_SPEED_AUTO(80);

    companion object {
        /**
         * Returns null instead of throwing, so callers must handle an unknown code.
         */
        operator fun invoke(rawValue: Int): MMEShutterSpeed? {
            // Scans every entry on each call and returns the first whose rawValue matches. For
            // example, 16 gives MME_SHUTTER_SPEED3, while 81 or -1 gives null.
            return values().firstOrNull { it.rawValue == rawValue }
        }
    }
}
