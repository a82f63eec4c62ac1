/*
 * Turns DJI camera setting values into numbers and display strings for the app. One function
 * estimates a shutter speed in seconds so speeds can be compared. The others turn shutter speed,
 * aperture, exposure compensation and ISO into short labels for the UI. Each function is a single
 * `when` lookup over the SDK type. The functions share no state, so they can be called in any
 * order from any thread.
 */
package com.pridevan.com.version5.components.cameracontroller

import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.camera.CameraExposureCompensation
import dji.sdk.keyvalue.value.camera.CameraISO
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed

/**
 * The class has no instance members; all its behavior is in the companion object, so no instance
 * is ever needed.
 */
class DJIV5CameraConversionUtilities {
    /**
     * Call these as static-style functions, e.g. DJIV5CameraConversionUtilities.getISOStr(iso).
     * Each one is pure, so the same input always gives the same output.
     */
    companion object {
        /** This will return an estimate double value of the shutter speed given as fraction. Useful for comparisons */
        fun getShutterSpeedFrom(shutterSpeed: CameraShutterSpeed): Double {
            // The result is the exposure time in seconds. Speeds of one second or longer map to
            // their whole or decimal second count. Fractional speeds map to 1 divided by the
            // denominator, either computed (1.0 / 250.0 = 0.004) or written as a rounded decimal.
            // Any value not listed falls to the else branch and is treated as 1/1000 s (0.001),
            // which matches the "1/1000s" fallback in getShutterSpeedString.
            return when (shutterSpeed) {
                // Long exposures come first, from 30.0 down to 1.0, so every one of them compares
                // greater than any fractional speed below.
                CameraShutterSpeed.SHUTTER_SPEED30 -> 30.0
                CameraShutterSpeed.SHUTTER_SPEED25 -> 25.0
                CameraShutterSpeed.SHUTTER_SPEED20 -> 20.0
                CameraShutterSpeed.SHUTTER_SPEED15 -> 15.0
                CameraShutterSpeed.SHUTTER_SPEED13 -> 13.0
                CameraShutterSpeed.SHUTTER_SPEED10 -> 10.0
                CameraShutterSpeed.SHUTTER_SPEED9 -> 9.0
                CameraShutterSpeed.SHUTTER_SPEED8 -> 8.0
                CameraShutterSpeed.SHUTTER_SPEED7 -> 7.0
                CameraShutterSpeed.SHUTTER_SPEED6 -> 6.0
                CameraShutterSpeed.SHUTTER_SPEED5 -> 5.0
                CameraShutterSpeed.SHUTTER_SPEED4 -> 4.0
                // In these names, DOT marks a decimal point: SHUTTER_SPEED3DOT2 is 3.2 seconds and
                // sits just above SHUTTER_SPEED3.
                CameraShutterSpeed.SHUTTER_SPEED3DOT2 -> 3.2
                CameraShutterSpeed.SHUTTER_SPEED3 -> 3.0
                CameraShutterSpeed.SHUTTER_SPEED2DOT5 -> 2.5
                CameraShutterSpeed.SHUTTER_SPEED2 -> 2.0
                CameraShutterSpeed.SHUTTER_SPEED1DOT6 -> 1.6
                CameraShutterSpeed.SHUTTER_SPEED1DOT3 -> 1.3
                CameraShutterSpeed.SHUTTER_SPEED1 -> 1.0
                // A leading 1_ marks a fraction, so SHUTTER_SPEED1_2DOT5 is 1/2.5 s, which is 0.4
                // s.
                CameraShutterSpeed.SHUTTER_SPEED1_2DOT5 -> .4
                CameraShutterSpeed.SHUTTER_SPEED1_1DOT67 -> 1.0 / 1.67
                CameraShutterSpeed.SHUTTER_SPEED1_2 -> 1.0 / 2.0
                CameraShutterSpeed.SHUTTER_SPEED1_1DOT25 -> .8
                // Some entries are rounded literals rather than divisions. For example, .333
                // stands for 1/3, which is 0.3333…, so use ordering comparisons rather than exact
                // equality on these results.
                CameraShutterSpeed.SHUTTER_SPEED1_3 -> .333
                CameraShutterSpeed.SHUTTER_SPEED1_4 -> 1.0 / 4.0
                CameraShutterSpeed.SHUTTER_SPEED1_5 -> 1.0 / 5.0
                CameraShutterSpeed.SHUTTER_SPEED1_6DOT25 -> 1.0 / 6.25
                CameraShutterSpeed.SHUTTER_SPEED1_8 -> 1.0 / 8.0
                CameraShutterSpeed.SHUTTER_SPEED1_10 -> 1.0 / 10.0
                CameraShutterSpeed.SHUTTER_SPEED1_12DOT5 -> 1.0 / 12.5
                // .066 approximates 1/15, which is 0.0667; it still falls between 1/12.5 (0.08)
                // and 1/20 (0.05).
                CameraShutterSpeed.SHUTTER_SPEED1_15 -> .066
                CameraShutterSpeed.SHUTTER_SPEED1_20 -> 1.0 / 20.0
                CameraShutterSpeed.SHUTTER_SPEED1_25 -> 1.0 / 25.0
                CameraShutterSpeed.SHUTTER_SPEED1_30 -> .033
                CameraShutterSpeed.SHUTTER_SPEED1_40 -> 1.0 / 40.0
                CameraShutterSpeed.SHUTTER_SPEED1_50 -> 1.0 / 50.0
                // .0167 approximates 1/60, which is 0.016667; it stays between 1/50 (0.02) and
                // 1/80 (0.0125).
                CameraShutterSpeed.SHUTTER_SPEED1_60 -> .0167
                CameraShutterSpeed.SHUTTER_SPEED1_80 -> 1.0 / 80.0
                CameraShutterSpeed.SHUTTER_SPEED1_90 -> .01111
                CameraShutterSpeed.SHUTTER_SPEED1_100 -> 1.0 / 100.0
                CameraShutterSpeed.SHUTTER_SPEED1_120 -> .008333
                CameraShutterSpeed.SHUTTER_SPEED1_125 -> 1.0 / 125.0
                CameraShutterSpeed.SHUTTER_SPEED1_160 -> 1.0 / 160.0
                CameraShutterSpeed.SHUTTER_SPEED1_180 -> .005556
                CameraShutterSpeed.SHUTTER_SPEED1_200 -> 1.0 / 200.0
                CameraShutterSpeed.SHUTTER_SPEED1_240 -> .0041667
                CameraShutterSpeed.SHUTTER_SPEED1_250 -> 1.0 / 250.0
                CameraShutterSpeed.SHUTTER_SPEED1_320 -> 1.0 / 320.0
                CameraShutterSpeed.SHUTTER_SPEED1_350 -> .002857
                CameraShutterSpeed.SHUTTER_SPEED1_400 -> 1.0 / 400.0
                CameraShutterSpeed.SHUTTER_SPEED1_500 -> 1.0 / 500.0
                CameraShutterSpeed.SHUTTER_SPEED1_640 -> 1.0 / 640.0
                CameraShutterSpeed.SHUTTER_SPEED1_725 -> .001379
                CameraShutterSpeed.SHUTTER_SPEED1_800 -> 1.0 / 800.0
                CameraShutterSpeed.SHUTTER_SPEED1_1250 -> 1.0 / 1250.0
                CameraShutterSpeed.SHUTTER_SPEED1_1600 -> 1.0 / 1600.0
                // The order of branches does not change any result, because each branch matches
                // exactly one constant. SHUTTER_SPEED1_1500 therefore yields about 1/1500 wherever
                // it is listed.
                CameraShutterSpeed.SHUTTER_SPEED1_1500 -> .000667
                CameraShutterSpeed.SHUTTER_SPEED1_2000 -> 1.0 / 2000.0
                CameraShutterSpeed.SHUTTER_SPEED1_2500 -> 1.0 / 2500.0
                CameraShutterSpeed.SHUTTER_SPEED1_3000 -> .000333
                CameraShutterSpeed.SHUTTER_SPEED1_3200 -> 1.0 / 3200.0
                CameraShutterSpeed.SHUTTER_SPEED1_4000 -> 1.0 / 4000.0
                CameraShutterSpeed.SHUTTER_SPEED1_5000 -> 1.0 / 5000.0
                CameraShutterSpeed.SHUTTER_SPEED1_6000 -> .000167
                CameraShutterSpeed.SHUTTER_SPEED1_6400 -> 1.0 / 6400.0
                CameraShutterSpeed.SHUTTER_SPEED1_8000 -> 1.0 / 8000.0
                CameraShutterSpeed.SHUTTER_SPEED1_10000 -> 1.0 / 10000.0
                // .000078 approximates 1/12800, which is 0.000078125; .000063 on the next line
                // approximates 1/16000, which is 0.0000625.
                CameraShutterSpeed.SHUTTER_SPEED1_12800 -> .000078
                CameraShutterSpeed.SHUTTER_SPEED1_16000 -> .000063
                CameraShutterSpeed.SHUTTER_SPEED1_20000 -> 1.0 / 20000.0
                // UNKNOWN and AUTO both give 0.0, which is below every real speed. A caller cannot
                // tell them apart by this value alone.
                CameraShutterSpeed.UNKNOWN -> 0.0
                CameraShutterSpeed.SHUTTER_SPEED_AUTO -> 0.0

                else -> 0.001
            }
        }

        /** This will return a shutter speed in text form */
        fun getShutterSpeedString(shutterSpeed: CameraShutterSpeed): String {
            // This function keeps the same set of entries as getShutterSpeedFrom. Long exposures
            // get a plain second count with an "s" suffix, e.g. "30s" or "3.2s".
            return when (shutterSpeed) {
                CameraShutterSpeed.SHUTTER_SPEED30 -> "30s"
                CameraShutterSpeed.SHUTTER_SPEED25 -> "25s"
                CameraShutterSpeed.SHUTTER_SPEED20 -> "20s"
                CameraShutterSpeed.SHUTTER_SPEED15 -> "15s"
                CameraShutterSpeed.SHUTTER_SPEED13 -> "13s"
                CameraShutterSpeed.SHUTTER_SPEED10 -> "10s"
                CameraShutterSpeed.SHUTTER_SPEED9 -> "9s"
                CameraShutterSpeed.SHUTTER_SPEED8 -> "8s"
                CameraShutterSpeed.SHUTTER_SPEED7 -> "7s"
                CameraShutterSpeed.SHUTTER_SPEED6 -> "6s"
                CameraShutterSpeed.SHUTTER_SPEED5 -> "5s"
                CameraShutterSpeed.SHUTTER_SPEED4 -> "4s"
                CameraShutterSpeed.SHUTTER_SPEED3DOT2 -> "3.2s"
                CameraShutterSpeed.SHUTTER_SPEED3 -> "3s"
                CameraShutterSpeed.SHUTTER_SPEED2DOT5 -> "2.5s"
                CameraShutterSpeed.SHUTTER_SPEED2 -> "2s"
                CameraShutterSpeed.SHUTTER_SPEED1DOT6 -> "1.6s"
                CameraShutterSpeed.SHUTTER_SPEED1DOT3 -> "1.3s"
                CameraShutterSpeed.SHUTTER_SPEED1 -> "1s"
                // Fractional speeds are written as "1/" plus the denominator. Decimal denominators
                // are kept, e.g. "1/2.5s", rather than being turned into a decimal second count.
                CameraShutterSpeed.SHUTTER_SPEED1_2DOT5 -> "1/2.5s"
                CameraShutterSpeed.SHUTTER_SPEED1_1DOT67 -> "1/1.67s"
                CameraShutterSpeed.SHUTTER_SPEED1_2 -> "1/2s"
                CameraShutterSpeed.SHUTTER_SPEED1_1DOT25 -> "1/1.25s"
                CameraShutterSpeed.SHUTTER_SPEED1_3 -> "1/3s"
                CameraShutterSpeed.SHUTTER_SPEED1_4 -> "1/4s"
                CameraShutterSpeed.SHUTTER_SPEED1_5 -> "1/5s"
                CameraShutterSpeed.SHUTTER_SPEED1_6DOT25 -> "1/6.25s"
                CameraShutterSpeed.SHUTTER_SPEED1_8 -> "1/8s"
                CameraShutterSpeed.SHUTTER_SPEED1_10 -> "1/10s"
                CameraShutterSpeed.SHUTTER_SPEED1_12DOT5 -> "1/12.5s"
                CameraShutterSpeed.SHUTTER_SPEED1_15 -> "1/15s"
                CameraShutterSpeed.SHUTTER_SPEED1_20 -> "1/20s"
                CameraShutterSpeed.SHUTTER_SPEED1_25 -> "1/25s"
                CameraShutterSpeed.SHUTTER_SPEED1_30 -> "1/30s"
                CameraShutterSpeed.SHUTTER_SPEED1_40 -> "1/40s"
                CameraShutterSpeed.SHUTTER_SPEED1_50 -> "1/50s"
                CameraShutterSpeed.SHUTTER_SPEED1_60 -> "1/60s"
                CameraShutterSpeed.SHUTTER_SPEED1_80 -> "1/80s"
                CameraShutterSpeed.SHUTTER_SPEED1_90 -> "1/90s"
                CameraShutterSpeed.SHUTTER_SPEED1_100 -> "1/100s"
                CameraShutterSpeed.SHUTTER_SPEED1_120 -> "1/120s"
                CameraShutterSpeed.SHUTTER_SPEED1_125 -> "1/125s"
                CameraShutterSpeed.SHUTTER_SPEED1_160 -> "1/160s"
                CameraShutterSpeed.SHUTTER_SPEED1_180 -> "1/180s"
                CameraShutterSpeed.SHUTTER_SPEED1_200 -> "1/200s"
                CameraShutterSpeed.SHUTTER_SPEED1_240 -> "1/240s"
                CameraShutterSpeed.SHUTTER_SPEED1_250 -> "1/250s"
                CameraShutterSpeed.SHUTTER_SPEED1_320 -> "1/320s"
                CameraShutterSpeed.SHUTTER_SPEED1_350 -> "1/350s"
                CameraShutterSpeed.SHUTTER_SPEED1_400 -> "1/400s"
                CameraShutterSpeed.SHUTTER_SPEED1_500 -> "1/500s"
                CameraShutterSpeed.SHUTTER_SPEED1_640 -> "1/640s"
                CameraShutterSpeed.SHUTTER_SPEED1_725 -> "1/725s"
                CameraShutterSpeed.SHUTTER_SPEED1_800 -> "1/800s"
                CameraShutterSpeed.SHUTTER_SPEED1_1250 -> "1/1250s"
                CameraShutterSpeed.SHUTTER_SPEED1_1600 -> "1/1600s"
                CameraShutterSpeed.SHUTTER_SPEED1_1500 -> "1/1500s"
                CameraShutterSpeed.SHUTTER_SPEED1_2000 -> "1/2000s"
                CameraShutterSpeed.SHUTTER_SPEED1_2500 -> "1/2500s"
                CameraShutterSpeed.SHUTTER_SPEED1_3000 -> "1/3000s"
                CameraShutterSpeed.SHUTTER_SPEED1_3200 -> "1/3200s"
                CameraShutterSpeed.SHUTTER_SPEED1_4000 -> "1/4000s"
                CameraShutterSpeed.SHUTTER_SPEED1_5000 -> "1/5000s"
                CameraShutterSpeed.SHUTTER_SPEED1_6000 -> "1/6000s"
                CameraShutterSpeed.SHUTTER_SPEED1_6400 -> "1/6400s"
                CameraShutterSpeed.SHUTTER_SPEED1_8000 -> "1/8000s"
                CameraShutterSpeed.SHUTTER_SPEED1_10000 -> "1/10000s"
                CameraShutterSpeed.SHUTTER_SPEED1_12800 -> "1/12800s"
                CameraShutterSpeed.SHUTTER_SPEED1_16000 -> "1/16000s"
                CameraShutterSpeed.SHUTTER_SPEED1_20000 -> "1/20000s"
                // The two non-numeric states get lowercase words. Any unlisted value drops to the
                // else branch and shows "1/1000s".
                CameraShutterSpeed.UNKNOWN -> "unknown"
                CameraShutterSpeed.SHUTTER_SPEED_AUTO -> "auto"


                else -> "1/1000s"
            }
        }

        /** This will convert a dji aperture to a ui friendly text */
        fun getApertureStr(aperture: CameraAperture): String = when (aperture) {
            // The label is "f/" plus the f-number, with the enum's underscore shown as a decimal
            // point (F2_8 gives "f/2.8"). Any aperture not listed, including unknown states, shows
            // the placeholder "f/-".
            CameraAperture.F1_6 -> "f/1.6"
            CameraAperture.F1_7 -> "f/1.7"
            CameraAperture.F1_8 -> "f/1.8"
            CameraAperture.F2 -> "f/2"
            CameraAperture.F2_2 -> "f/2.2"
            CameraAperture.F2_4 -> "f/2.4"
            CameraAperture.F2_5 -> "f/2.5"
            CameraAperture.F2_8 -> "f/2.8"
            CameraAperture.F3_2 -> "f/3.2"
            CameraAperture.F3_4 -> "f/3.4"
            CameraAperture.F3_5 -> "f/3.5"
            CameraAperture.F4 -> "f/4"
            CameraAperture.F4_5 -> "f/4.5"
            CameraAperture.F4_8 -> "f/4.8"
            CameraAperture.F5 -> "f/5"
            CameraAperture.F5_6 -> "f/5.6"
            CameraAperture.F6_3 -> "f/6.3"
            CameraAperture.F6_8 -> "f/6.8"
            CameraAperture.F7_1 -> "f/7.1"
            CameraAperture.F8 -> "f/8"
            CameraAperture.F9 -> "f/9"
            CameraAperture.F9_6 -> "f/9.6"
            CameraAperture.F10 -> "f/10"
            CameraAperture.F11 -> "f/11"
            CameraAperture.F13 -> "f/13"
            CameraAperture.F14 -> "f/14"
            CameraAperture.F16 -> "f/16"
            CameraAperture.F18 -> "f/18"
            CameraAperture.F19 -> "f/19"
            CameraAperture.F20 -> "f/20"
            CameraAperture.F22 -> "f/22"
            else -> "f/-"
        }

        /** This will convert the compensation to a ui friendly string */
        fun getCompensationStr(expComp: CameraExposureCompensation): String = when (expComp) {
            // There is no else branch, so this `when` must name every entry of the SDK type to
            // compile. An entry added to the type must be mapped here before the code builds
            // again.
            CameraExposureCompensation.UNKNOWN -> "Unknown"
            CameraExposureCompensation.FIXED -> "Fixed"
            // Positive values carry no "+" sign and step in thirds of an EV, shown to one decimal
            // place (0.3, 0.7, 1.0 and so on).
            CameraExposureCompensation.POS_5P0EV -> "5.0ev"
            CameraExposureCompensation.POS_4P7EV -> "4.7ev"
            CameraExposureCompensation.POS_4P3EV -> "4.3ev"
            CameraExposureCompensation.POS_4P0EV -> "4.0ev"
            CameraExposureCompensation.POS_3P7EV -> "3.7ev"
            CameraExposureCompensation.POS_3P3EV -> "3.3ev"
            CameraExposureCompensation.POS_3P0EV -> "3.0ev"
            CameraExposureCompensation.POS_2P7EV -> "2.7ev"
            CameraExposureCompensation.POS_2P3EV -> "2.3ev"
            CameraExposureCompensation.POS_2P0EV -> "2.0ev"
            CameraExposureCompensation.POS_1P7EV -> "1.7ev"
            CameraExposureCompensation.POS_1P3EV -> "1.3ev"
            CameraExposureCompensation.POS_1P0EV -> "1.0ev"
            CameraExposureCompensation.POS_0P7EV -> "0.7ev"
            CameraExposureCompensation.POS_0P3EV -> "0.3ev"
            // NEG_0EV is zero compensation, shown as "0.0ev" with no minus sign. Only the entries
            // below it get a leading "-".
            CameraExposureCompensation.NEG_0EV -> "0.0ev"
            CameraExposureCompensation.NEG_0P3EV -> "-0.3ev"
            CameraExposureCompensation.NEG_0P7EV -> "-0.7ev"
            CameraExposureCompensation.NEG_1P0EV -> "-1.0ev"
            CameraExposureCompensation.NEG_1P3EV -> "-1.3ev"
            CameraExposureCompensation.NEG_1P7EV -> "-1.7ev"
            CameraExposureCompensation.NEG_2P0EV -> "-2.0ev"
            CameraExposureCompensation.NEG_2P3EV -> "-2.3ev"
            CameraExposureCompensation.NEG_2P7EV -> "-2.7ev"
            CameraExposureCompensation.NEG_3P0EV -> "-3.0ev"
            CameraExposureCompensation.NEG_3P3EV -> "-3.3ev"
            CameraExposureCompensation.NEG_3P7EV -> "-3.7ev"
            CameraExposureCompensation.NEG_4P0EV -> "-4.0ev"
            CameraExposureCompensation.NEG_4P3EV -> "-4.3ev"
            CameraExposureCompensation.NEG_4P7EV -> "-4.7ev"
            CameraExposureCompensation.NEG_5P0EV -> "-5.0ev"

        }

        /**
         * Returns the ISO as bare digits with no "ISO" prefix, e.g. ISO_400 gives "400". The auto
         * and fixed modes get capitalized words, and any unlisted value shows "-".
         */
        fun getISOStr(iso: CameraISO): String = when (iso) {
            CameraISO.ISO_AUTO -> "Auto"
            CameraISO.ISO_FIXED -> "Fixed"
            CameraISO.ISO_50 -> "50"
            CameraISO.ISO_100 -> "100"
            CameraISO.ISO_200 -> "200"
            CameraISO.ISO_400 -> "400"
            CameraISO.ISO_800 -> "800"
            CameraISO.ISO_1600 -> "1600"
            CameraISO.ISO_3200 -> "3200"
            CameraISO.ISO_6400 -> "6400"
            CameraISO.ISO_12800 -> "12800"
            CameraISO.ISO_25600 -> "25600"
            CameraISO.ISO_51200 -> "51200"
            CameraISO.ISO_102400 -> "102400"

            else -> "-"
        }
    }
}
