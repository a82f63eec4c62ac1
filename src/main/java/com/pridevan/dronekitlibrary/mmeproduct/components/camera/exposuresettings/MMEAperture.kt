/*
 * Maps integer aperture codes to named f-stop constants and back. rawValue gives a constant's
 * code, and MMEAperture(code) returns the matching constant. Codes rise by one from 0 to 32 as the
 * named f-number grows.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings

enum class MMEAperture(val rawValue: Int)
{
    MME_APERTURE_F1_DOT6(0),
    MME_APERTURE_F1_DOT7(1),
    MME_APERTURE_F1_DOT8(2),
    MME_APERTURE__F2(3),
    MME_APERTURE_F2_DOT2(4),
    MME_APERTURE_F2_DOT4(5),
    MME_APERTURE_F2_DOT5(6),
    MME_APERTURE_F2_DOT6(7),
    MME_APERTURE_F2_DOT8(8),
    MME_APERTURE_F3_DOT2(9),
    MME_APERTURE_F3_DOT4(10),
    MME_APERTURE_F3_DOT5(11),
    MME_APERTURE__F4(12),
    MME_APERTURE_F4_DOT5(13),
    MME_APERTURE_F4_DOT8(14),
    MME_APERTURE__F5(15),
    MME_APERTURE_F5_DOT6(16),
    MME_APERTURE_F6_DOT3(17),
    MME_APERTURE_F6_DOT8(18),
    MME_APERTURE_F7_DOT1(19),
    MME_APERTURE__F8(20),
    MME_APERTURE__F9(21),
    MME_APERTURE_F9_DOT5(22),
    MME_APERTURE_F9_DOT6(23),
    MME_APERTURE__F10(24),
    MME_APERTURE__F11(25),
    MME_APERTURE__F13(26),
    MME_APERTURE__F14(27),
    MME_APERTURE__F16(28),
    MME_APERTURE__F18(29),
    MME_APERTURE__F19(30),
    MME_APERTURE__F20(31),
    MME_APERTURE__F22(32);

    companion object {
        /**
         * Scans the constants for the first one whose rawValue equals type, and returns null when
         * none matches. For example, MMEAperture(20) gives MME_APERTURE__F8 and MMEAperture(33)
         * gives null.
         */
        operator fun invoke(type: Int) = values().find { it.rawValue == type }
    }
}
