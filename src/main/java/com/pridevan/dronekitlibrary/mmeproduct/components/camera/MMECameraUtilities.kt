/*
 * Turns stored pilot settings into camera parameters and display strings, and decides whether
 * flights use the virtual stick controller. All functions sit in the companion object and keep no
 * state of their own. The shared state is the settings store: forceVirtualStickToggle writes the
 * keys "forcedVirtualControlSetting" and "HasInteractedWithForcedVirtualStick", which
 * shouldFlightExecutorBeVirtuallyController later reads back. makeCameraSettingsQualifier reads
 * many integer setting levels and passes each one through a lookup function. Each lookup function
 * maps a level to a focal length or frame rate through a fixed table, with a fallback value. The
 * remaining functions map exposure enum values to labels, and shutter speeds to durations.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera

import androidx.preference.PreferenceManager
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEExposureCompensation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEShutterSpeed
import kotlin.Pair

/**
 * Holds no instance members, so callers use the companion functions directly on the class name and
 * never need an instance.
 */
class MMECameraUtilities {

    companion object{

        /**
         * Stores the forced virtual stick setting in the user defaults and the default shared preferences.
         */
        fun forceVirtualStickToggle(inAppSetVal: Boolean, markAsInteractedWith: Boolean = false, appContext: MMEApplication) {
            // Writes to the MMEUserDefaults singleton. shouldFlightExecutorBeVirtuallyController
            // reads the key from whatever MMEUserDefaults it is handed, so the value only reaches
            // it through that same store.
            MMEUserDefaults.getInstance().setBoolValue(inAppSetVal,"forcedVirtualControlSetting")

            // Mirrors the same key into the default SharedPreferences of the given application, so
            // preference-based screens see the value too. apply() updates the in-memory
            // preferences at once and writes them to disk in the background.
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext)
            val editor = sharedPref.edit()
            editor.putBoolean("forcedVirtualControlSetting", inAppSetVal);
            editor.apply()
            //Track whether the pilot has changed the setting or if it is still in its default state.
            if(markAsInteractedWith){
                MMEUserDefaults.getInstance().setBoolValue(true,"HasInteractedWithForcedVirtualStick")
            }
        }

        /**
         * A function to determine if we should use MSDK (Virtual Stick) to control the drone or the mme flight executor.
         *
         * Note that we need to handly cameras that always need to use MSDK and cameras that never need to use virtual stick
         * @return true if we should be using MSDK virtual stick to control drone. Otherwise false
         */
        fun shouldFlightExecutorBeVirtuallyController(camera: MMECamera,userDefaults: MMEUserDefaults): Boolean {
            //If the camera requires virtual control to be turned off we still check the in app setting
            if(camera.requiresVirtualControlToBeTurnedOff){
                //If the pilot has never messed with the setting we want to default to controlling the drone with MSDK.
                val hasMessedWith =  userDefaults.getBoolValue("HasInteractedWithForcedVirtualStick")
                // Until the pilot has changed the setting, this branch answers true even though
                // the camera asks for virtual control to be off. The stored setting value is
                // ignored in that state.
                if(!hasMessedWith){
                    return true
                }else{
                    // Once the pilot has interacted, the stored setting alone decides, so false
                    // here turns virtual control off for this camera.
                    return userDefaults.getBoolValue("forcedVirtualControlSetting")
                }
            }
            // Reached only when the camera does not require virtual control off, so
            // requiresVirtualControlFromMMECamera is never consulted for those cameras. For
            // example, a camera that does not request virtual control, with the setting false,
            // gives false; either flag true gives true.
            return (camera.requiresVirtualControlFromMMECamera ||
                    userDefaults.getBoolValue("forcedVirtualControlSetting")) //User has specified that cesium should assume all cameras require use of MSDK controller
        }


        /**
         * Builds the qualifier object from independent reads of the settings store. Each lookup
         * function falls back to its own default for a level outside its table, so a corrupt or
         * unknown level never fails here.
         */
        fun makeCameraSettingsQualifier(userDefaults: MMEUserDefaults): CameraSettingsQualifiers {
            // Exact, case-sensitive comparison: only the string "raw" turns raw mode on, and any
            // other value, including an absent one, means non-raw.
            val proRaw = userDefaults.getStringValue("dataCaptureFormat") == "raw"
            // proRaw and "settingSdCardSpeedRaw" are passed to all three frame-rate functions.
            // With raw on, each of them ignores its own speed level and returns the same
            // raw-derived rate.
            val x3FramingRateStandardImage = getMaxFramingRate(userDefaults.getIntegerValue("settingSdCardSpeed"), proRaw, userDefaults.getIntegerValue("settingSdCardSpeedRaw"))
            val proFL = getProFocalLength(userDefaults.getIntegerValue("settingProFocalLength"))
            val x7FL = getX7FocalLength(userDefaults.getIntegerValue("settingX7FocalLength"))
            val mavic2ZoomFL = getMavic2ZoomFocalLength(userDefaults.getIntegerValue("settingMavic2ZoomFocalLength"))
            // P1 reads its own SD speed key but shares the raw speed key with the other cameras.
            val p1FramingRateStandardImage = getMaxP1FramingRate(userDefaults.getIntegerValue("settingSdCardP1Speed"), proRaw, userDefaults.getIntegerValue("settingSdCardSpeedRaw"))
            val p1FL = getP1FocalLength(userDefaults.getIntegerValue("settingP1FocalLength"))
            val terraH20ZoomFl = getH20ZoomFocalLength(userDefaults.getIntegerValue("settingH20ZoomFocalLength"))
            val sonyFl = getSonyFocalLength(userDefaults.getIntegerValue("settingA7FocalLength"))
            val maxL1FrameRate = getMaxL1LidarFramingRate(userDefaults.getIntegerValue("settingL1LidarSdCardSpeed"),proRaw, userDefaults.getIntegerValue("settingSdCardSpeedRaw"))
            // Passed through unchanged as the highResSetting argument.
            var mavic2ZoomUsingHighRes = userDefaults.getBoolValue("HighResSetting")

            // The XT2 and M30 helpers take the store itself rather than an integer, because they
            // check whether the key exists or catch read failures themselves.
            val xt2Res = getXT2Resolution(userDefaults)
            val xt2FL = getXT2FocalLength(userDefaults)

            val m30FL = getM30ZoomFocalLength(userDefaults)


            // The first seven arguments are positional, so their order must match the
            // CameraSettingsQualifiers constructor parameter order. The remaining arguments are
            // named.
            return CameraSettingsQualifiers(proRaw,
                    x3FramingRateStandardImage,
                    proFL,
                    x7FL,
                    mavic2ZoomFL,
                    p1FramingRateStandardImage,
                    p1FL,
                    h20ZoomFocalLength = terraH20ZoomFl,
                    sonyFocalLength = sonyFl,
                    l1LidarFramingRate = maxL1FrameRate,
                    xT2Resolution = xt2Res,
                    xT2FocalLength = xt2FL,
                    m30ZoomFocalLength = m30FL,
                    highResSetting = mavic2ZoomUsingHighRes
            )
        }
        /**
         * Returns the smaller pair only when the key exists and holds 1. A missing key or any
         * other value, such as 0 or 2, gives 640 by 512. The pair is kotlin.Pair because of the
         * explicit import.
         */
        fun getXT2Resolution(userDefaults: MMEUserDefaults): Pair<Double,Double> {

            if(userDefaults.objectExists("settingXT2Resolution") && (userDefaults.getIntegerValue("settingXT2Resolution") == 1)){
                return Pair(335.0,256.0) //Its the smaller XT2 res
            }
            return Pair(640.0,512.0)//Its the bigger res

        }

        /**
         * Existence is tested on the passed store, but the level is read from
         * MMEUserDefaults.getInstance(). Levels 0 to 5 map to the table; a missing key or any
         * other level gives 0.01, the same value as level 3.
         */
        fun getXT2FocalLength(userDefaults: MMEUserDefaults): Double {
            if(userDefaults.objectExists("settingXT2FocalLength")){
                var enumVal = MMEUserDefaults.getInstance().getIntegerValue("settingXT2FocalLength")
                return when(enumVal){
                    0 ->  0.0068
                    1 -> 0.0075
                    2 -> 0.009
                    3 -> 0.01
                    4 -> 0.013
                    5 -> 0.019
                    else -> 0.01
                }
            }else{
                return 0.01
            }
        }

        /**
         * Any exception thrown while reading the level is caught and gives 0.0068, the same value
         * as an unrecognised level. For example, level 1 gives 0.0395.
         */
        fun getM30ZoomFocalLength(userDefaults: MMEUserDefaults): Double {
            try{
                var setting =  userDefaults.getIntegerValue("settingM30ZoomFocalLength")
                return when(setting){
                    0 -> 0.0044
                    1 -> 0.0395
                    2 -> 0.075
                    else -> 0.0068
                }

            }catch (myException: Exception){
                return 0.0068
            }
        }

        /**
         * Display label for a shutter speed. The else branch returns "UNKNOWN" for any enum value
         * not listed, so new constants compile without a label. The order of the branches does not
         * matter, since each one matches a single constant.
         */
        fun getShutterSpeedString(shutterSpeed: MMEShutterSpeed): String {
            return when (shutterSpeed) {
                MMEShutterSpeed.MME_SHUTTER_SPEED1_20000 ->  "1/20000s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_16000 ->  "1/16000s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_12800 ->  "1/12800s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_10000 ->  "1/10000s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_8000 ->  "1/8000s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_6400 ->  "1/6400s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_6000 ->  "1/6000s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_5000 ->  "1/5000s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_4000 ->  "1/4000s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_3200 ->  "1/3200s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_3000 ->  "1/3000s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_2500 ->  "1/2500s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_2000 ->  "1/2000s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1500 ->  "1/1500s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1600 ->  "1/1600s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1250 ->  "1/1250s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1000 ->  "1/1000s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_800 ->  "1/800s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_725 ->  "1/725s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_640 ->  "1/640s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_500 ->  "1/500s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_400 ->  "1/400s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_350 ->  "1/350s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_320 ->  "1/320s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_250 ->  "1/250s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_240 ->  "1/240s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_200 ->  "1/200s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_180 ->  "1/180s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_160 ->  "1/160s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_125 ->  "1/125s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_120 ->  "1/120s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_100 ->  "1/100s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_90 ->  "1/90s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_80 ->  "1/80s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_60 ->  "1/60s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_50 ->  "1/50s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_40 ->  "1/40s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_30 ->  "1/30s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_25 ->  "1/25s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_20 ->  "1/20s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_15 ->  "1/15s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_12_DOT5 ->  "1/12.5s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_10 ->  "1/10s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_8 ->  "1/8s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_6_DOT25 ->  "1/6.25s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_5 ->  "1/5s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_4 ->  "1/4s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_3 ->  "1/3s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_2_DOT5 ->  "1/2.5s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_2 ->  "1/2s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT67 ->  "1/1.67s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT25 ->  "1/1.25s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1 ->  "1s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT3 ->  "1.3s"
                MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT6 ->  "1.6s"
                MMEShutterSpeed.MME_SHUTTER_SPEED2 ->  "2s"
                MMEShutterSpeed.MME_SHUTTER_SPEED2_DOT5 ->  "2.5s"
                MMEShutterSpeed.MME_SHUTTER_SPEED3 ->  "3s"
                MMEShutterSpeed.MME_SHUTTER_SPEED3_DOT2 ->  "3.2s"
                MMEShutterSpeed.MME_SHUTTER_SPEED4 ->  "4s"
                MMEShutterSpeed.MME_SHUTTER_SPEED5 ->  "5s"
                MMEShutterSpeed.MME_SHUTTER_SPEED6 ->  "6s"
                MMEShutterSpeed.MME_SHUTTER_SPEED7 ->  "7s"
                MMEShutterSpeed.MME_SHUTTER_SPEED8 ->  "8s"
                MMEShutterSpeed.MME_SHUTTER_SPEED9 ->  "9s"
                MMEShutterSpeed.MME_SHUTTER_SPEED10 ->  "10s"
                MMEShutterSpeed.MME_SHUTTER_SPEED13 ->  "13s"
                MMEShutterSpeed.MME_SHUTTER_SPEED15 ->  "15s"
                MMEShutterSpeed.MME_SHUTTER_SPEED20 ->  "20s"
                MMEShutterSpeed.MME_SHUTTER_SPEED25 ->  "25s"
                MMEShutterSpeed.MME_SHUTTER_SPEED30 -> "30s"
                MMEShutterSpeed.MME_SHUTTER_SPEED_AUTO ->  "Auto"
                else -> "UNKNOWN"
            }
        }



        /**
         * Converts a shutter speed to its duration in seconds, matching the labels from
         * getShutterSpeedString. Fractions are written as rounded reciprocals; for example, 1/3
         * gives 0.333 and 1/1.25 gives 0.8. MME_SHUTTER_SPEED_AUTO is not listed, so it and any
         * other unlisted value fall to the else branch, which gives 0.001.
         */
        fun getShutterSpeedFrom(shutterSpeed: MMEShutterSpeed): Double {
            return when (shutterSpeed) {
                MMEShutterSpeed.MME_SHUTTER_SPEED30 -> 30.0
                MMEShutterSpeed.MME_SHUTTER_SPEED25 -> 25.0
                MMEShutterSpeed.MME_SHUTTER_SPEED20 -> 20.0
                MMEShutterSpeed.MME_SHUTTER_SPEED15 -> 15.0
                MMEShutterSpeed.MME_SHUTTER_SPEED13 -> 13.0
                MMEShutterSpeed.MME_SHUTTER_SPEED10 -> 10.0
                MMEShutterSpeed.MME_SHUTTER_SPEED9 -> 9.0
                MMEShutterSpeed.MME_SHUTTER_SPEED8 -> 8.0
                MMEShutterSpeed.MME_SHUTTER_SPEED7 -> 7.0
                MMEShutterSpeed.MME_SHUTTER_SPEED6 -> 6.0
                MMEShutterSpeed.MME_SHUTTER_SPEED5 -> 5.0
                MMEShutterSpeed.MME_SHUTTER_SPEED4 -> 4.0
                MMEShutterSpeed.MME_SHUTTER_SPEED3_DOT2 -> 3.2
                MMEShutterSpeed.MME_SHUTTER_SPEED3 -> 3.0
                MMEShutterSpeed.MME_SHUTTER_SPEED2_DOT5 -> 2.5
                MMEShutterSpeed.MME_SHUTTER_SPEED2 -> 2.0
                MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT6 -> 1.6
                MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT3 -> 1.3
                MMEShutterSpeed.MME_SHUTTER_SPEED1 -> 1.0
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT25 -> 0.8
                // Rounded down from 1/1.67, about 0.5988, to three decimals.
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT67 -> 0.599
                MMEShutterSpeed.MME_SHUTTER_SPEED1_2 -> 0.5
                MMEShutterSpeed.MME_SHUTTER_SPEED1_2_DOT5 -> 0.4
                MMEShutterSpeed.MME_SHUTTER_SPEED1_3 -> 0.333
                MMEShutterSpeed.MME_SHUTTER_SPEED1_4 -> 0.25
                MMEShutterSpeed.MME_SHUTTER_SPEED1_5 -> 0.2
                MMEShutterSpeed.MME_SHUTTER_SPEED1_6_DOT25 -> 0.16
                MMEShutterSpeed.MME_SHUTTER_SPEED1_8 -> 0.125
                MMEShutterSpeed.MME_SHUTTER_SPEED1_10 -> 0.1
                MMEShutterSpeed.MME_SHUTTER_SPEED1_12_DOT5 -> 0.080
                // Truncated rather than rounded: 1/15 is about 0.0667.
                MMEShutterSpeed.MME_SHUTTER_SPEED1_15 -> 0.066
                MMEShutterSpeed.MME_SHUTTER_SPEED1_20 -> 0.050
                MMEShutterSpeed.MME_SHUTTER_SPEED1_25 -> 0.040
                MMEShutterSpeed.MME_SHUTTER_SPEED1_30 -> 0.033
                MMEShutterSpeed.MME_SHUTTER_SPEED1_40 -> 0.025
                MMEShutterSpeed.MME_SHUTTER_SPEED1_50 -> 0.020
                MMEShutterSpeed.MME_SHUTTER_SPEED1_60 -> 0.0167
                MMEShutterSpeed.MME_SHUTTER_SPEED1_80 -> 0.0125
                MMEShutterSpeed.MME_SHUTTER_SPEED1_90 -> 0.01111
                MMEShutterSpeed.MME_SHUTTER_SPEED1_100 -> 0.010
                MMEShutterSpeed.MME_SHUTTER_SPEED1_120 -> 8.333e-3
                MMEShutterSpeed.MME_SHUTTER_SPEED1_125 -> 0.008
                MMEShutterSpeed.MME_SHUTTER_SPEED1_160 -> 0.00625
                MMEShutterSpeed.MME_SHUTTER_SPEED1_180 -> 5.556e-3
                MMEShutterSpeed.MME_SHUTTER_SPEED1_200 -> 0.005
                MMEShutterSpeed.MME_SHUTTER_SPEED1_240 -> 4.1667e-3
                MMEShutterSpeed.MME_SHUTTER_SPEED1_250 -> 4e-3
                MMEShutterSpeed.MME_SHUTTER_SPEED1_320 -> 0.003125
                MMEShutterSpeed.MME_SHUTTER_SPEED1_350 -> 0.002857
                MMEShutterSpeed.MME_SHUTTER_SPEED1_400 -> 0.0025
                MMEShutterSpeed.MME_SHUTTER_SPEED1_500 -> 2e-3
                MMEShutterSpeed.MME_SHUTTER_SPEED1_640 -> 0.0015625
                MMEShutterSpeed.MME_SHUTTER_SPEED1_725 -> 0.001379
                MMEShutterSpeed.MME_SHUTTER_SPEED1_800 -> 1.25e-3
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1250 -> 8e-4
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1600 -> 6.25e-4
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1500 -> 6.67e-4
                MMEShutterSpeed.MME_SHUTTER_SPEED1_2000 -> 5e-4
                MMEShutterSpeed.MME_SHUTTER_SPEED1_2500 -> 4e-4
                MMEShutterSpeed.MME_SHUTTER_SPEED1_3000 -> 3.33e-4
                MMEShutterSpeed.MME_SHUTTER_SPEED1_3200 -> 0.0003125
                MMEShutterSpeed.MME_SHUTTER_SPEED1_4000 -> 0.00025
                MMEShutterSpeed.MME_SHUTTER_SPEED1_5000 -> 0.0002
                MMEShutterSpeed.MME_SHUTTER_SPEED1_6000 -> 1.67e-4
                MMEShutterSpeed.MME_SHUTTER_SPEED1_6400 -> 0.00015625
                MMEShutterSpeed.MME_SHUTTER_SPEED1_8000 -> 0.000125
                MMEShutterSpeed.MME_SHUTTER_SPEED1_10000 -> 1e-4
                MMEShutterSpeed.MME_SHUTTER_SPEED1_12800 -> 7.8e-5
                MMEShutterSpeed.MME_SHUTTER_SPEED1_16000 -> 6.3e-5
                MMEShutterSpeed.MME_SHUTTER_SPEED1_20000 -> 5e-5
                else -> .001
            }
        }

        /**
         * The when has no else branch and is used as an expression, so it must cover every
         * MMEExposureCompensation constant. Adding a constant to the enum stops this from
         * compiling until a label is added. Constant names encode tenths of an EV, for example N13
         * gives "-1.3ev".
         */
        fun getCompensationStr(expComp: MMEExposureCompensation): String {
            return when (expComp) {
                MMEExposureCompensation.UNKOWN -> "Unknown"
                MMEExposureCompensation.FIXED -> "Fixed"
                MMEExposureCompensation.P50 -> "5.0ev"
                MMEExposureCompensation.P47 -> "4.7ev"
                MMEExposureCompensation.P43 -> "4.3ev"
                MMEExposureCompensation.P40 -> "4.0ev"
                MMEExposureCompensation.P37 -> "3.7ev"
                MMEExposureCompensation.P33 -> "3.3ev"
                MMEExposureCompensation.P30 -> "3.0ev"
                MMEExposureCompensation.P27 -> "2.7ev"
                MMEExposureCompensation.P23 -> "2.3ev"
                MMEExposureCompensation.P20 -> "2.0ev"
                MMEExposureCompensation.P17 -> "1.7ev"
                MMEExposureCompensation.P13 -> "1.3ev"
                MMEExposureCompensation.P10 -> "1.0ev"
                MMEExposureCompensation.P07 -> "0.7ev"
                MMEExposureCompensation.P03 -> "0.3ev"
                MMEExposureCompensation.N00 -> "0.0ev"
                MMEExposureCompensation.N03 -> "-0.3ev"
                MMEExposureCompensation.N07 -> "-0.7ev"
                MMEExposureCompensation.N10 -> "-1.0ev"
                MMEExposureCompensation.N13 -> "-1.3ev"
                MMEExposureCompensation.N17 -> "-1.7ev"
                MMEExposureCompensation.N20 -> "-2.0ev"
                MMEExposureCompensation.N23 -> "-2.3ev"
                MMEExposureCompensation.N27 -> "-2.7ev"
                MMEExposureCompensation.N30 -> "-3.0ev"
                MMEExposureCompensation.N33 -> "-3.3ev"
                MMEExposureCompensation.N37 -> "-3.7ev"
                MMEExposureCompensation.N40 -> "-4.0ev"
                MMEExposureCompensation.N43 -> "-4.3ev"
                MMEExposureCompensation.N47 -> "-4.7ev"
                MMEExposureCompensation.N50 -> "-5.0ev"
            }
        }

        /**
         * Exhaustive with no else branch, like getCompensationStr. Every MMEIsoMode constant needs
         * a label here, or the code fails to compile.
         */
        fun getISOStr(iso: MMEIsoMode): String {
            return when (iso) {
                MMEIsoMode.MMEISO_AUTO -> "Auto"
                MMEIsoMode.MMEISO_FIXED -> "Fixed"
                MMEIsoMode.MMEISO_50 -> "50"
                MMEIsoMode.MMEISO_100 -> "100"
                MMEIsoMode.MMEISO_200 -> "200"
                MMEIsoMode.MMEISO_400 -> "400"
                MMEIsoMode.MMEISO_800 -> "800"
                MMEIsoMode.MMEISO_1600 -> "1600"
                MMEIsoMode.MMEISO_3200 -> "3200"
                MMEIsoMode.MMEISO_6400 -> "6400"
                MMEIsoMode.MMEISO_12800 -> "12800"
                MMEIsoMode.MMEISO_25600 -> "25600"
            }

        }

        /**
         * Exhaustive over MMEAperture with no fallback, so a new aperture constant must be mapped
         * here before the code compiles.
         */
        fun getApertureStr(aperture: MMEAperture): String {
            return when(aperture) {
                MMEAperture.MME_APERTURE_F1_DOT6 -> "f/1.6"
                MMEAperture.MME_APERTURE_F1_DOT7 -> "f/1.7"
                MMEAperture.MME_APERTURE_F1_DOT8 -> "f/1.8"
                MMEAperture.MME_APERTURE__F2 -> "f/2"
                MMEAperture.MME_APERTURE_F2_DOT2 -> "f/2.2"
                MMEAperture.MME_APERTURE_F2_DOT4 -> "f/2.4"
                MMEAperture.MME_APERTURE_F2_DOT5 -> "f/2.5"
                MMEAperture.MME_APERTURE_F2_DOT6 -> "f/2.6"
                MMEAperture.MME_APERTURE_F2_DOT8 -> "f/2.8"
                MMEAperture.MME_APERTURE_F3_DOT2 -> "f/3.2"
                MMEAperture.MME_APERTURE_F3_DOT4 -> "f/3.4"
                MMEAperture.MME_APERTURE_F3_DOT5 -> "f/3.5"
                MMEAperture.MME_APERTURE__F4 -> "f/4"
                MMEAperture.MME_APERTURE_F4_DOT5 -> "f/4.5"
                MMEAperture.MME_APERTURE_F4_DOT8 -> "f/4.8"
                MMEAperture.MME_APERTURE__F5 -> "f/5"
                MMEAperture.MME_APERTURE_F5_DOT6 -> "f/5.6"
                MMEAperture.MME_APERTURE_F6_DOT3 -> "f/6.3"
                MMEAperture.MME_APERTURE_F6_DOT8 -> "f/6.8"
                MMEAperture.MME_APERTURE_F7_DOT1 -> "f/7.1"
                MMEAperture.MME_APERTURE__F8 -> "f/8"
                MMEAperture.MME_APERTURE__F9 -> "f/9"
                MMEAperture.MME_APERTURE_F9_DOT5 -> "f/9.5"
                MMEAperture.MME_APERTURE_F9_DOT6 -> "f/9.6"
                MMEAperture.MME_APERTURE__F10 -> "f/10"
                MMEAperture.MME_APERTURE__F11 -> "f/11"
                MMEAperture.MME_APERTURE__F13 -> "f/13"
                MMEAperture.MME_APERTURE__F14 -> "f/14"
                MMEAperture.MME_APERTURE__F16 -> "f/16"
                MMEAperture.MME_APERTURE__F18 -> "f/18"
                MMEAperture.MME_APERTURE__F19 -> "f/19"
                MMEAperture.MME_APERTURE__F20 -> "f/20"
                MMEAperture.MME_APERTURE__F22 -> "f/22"
            }
        }

        /**
         * An unknown level gives 0.035, the same value as level 1, the middle entry of the three.
         */
        fun getP1FocalLength(settingLevel: Int): Double {
            return when(settingLevel){
                0 ->  0.024
                1 ->  0.035
                2 ->  0.050
                else -> 0.035
            }
        }

        /**
         * An unknown level gives the level 0 value, 0.0317.
         */
        fun getH20ZoomFocalLength(settingLevel: Int): Double {
            return when(settingLevel){
                0 ->  0.0317
                1 ->  0.0744
                2 ->  0.12
                3 ->  0.1632
                else -> 0.0317
            }
        }

        /**
         * An unknown level gives the level 0 value, 0.004389.
         */
        fun getMavic2ZoomFocalLength(settingLevel: Int): Double {
            return when(settingLevel){
                0 ->  0.004389
                1 ->  0.00621
                2 ->  0.0086
                else -> 0.004389
            }
        }

        /**
         * An unknown level gives 0.035, the same value as level 1, not the first entry.
         */
        fun getSonyFocalLength(settingLevel: Int): Double {
            return when(settingLevel){
                0 ->  0.025
                1 ->  0.035
                2 ->  0.042
                3 ->  0.050
                4 ->  0.085
                else -> 0.035
            }
        }

        /**
         * An unknown level gives the level 0 value, 0.016.
         */
        fun getX7FocalLength(settingLevel: Int): Double {
            return when(settingLevel){
                0 ->  0.016
                1 ->  0.024
                2 ->  0.035
                3 ->  0.050
                else -> 0.016
            }
        }

        /**
         * An unknown level gives 0.015, the same value as level 2.
         */
        fun getProFocalLength(settingLevel: Int): Double {
           return when(settingLevel){
              0 ->  0.012
              1 ->  0.014
              2 ->  0.015
              3 ->  0.017
              4 ->  0.025
              5 ->  0.042
              6 ->  0.045
              else -> 0.015
            }
        }

        /**
         * The starting value 2.5 equals level 1 and stays in place for any level outside 0 to 4,
         * such as -1 or 7. For example, level 3 without raw gives 3.5.
         */
        fun getMaxFramingRate(settingLevel: Int, shootInRaw: Boolean, rawSetting: Int): Double {
            var framingRate = 2.5
            when (settingLevel) {
                0 -> framingRate = 2.0
                1 -> framingRate = 2.5
                2 -> framingRate = 3.0
                3 -> framingRate = 3.5
                4 -> framingRate = 4.0
            }
            // In raw mode the raw table replaces the result entirely, whatever settingLevel was.
            // Raw levels 0 to 3 give 1.0 to 4.0, and any other raw level, including a negative
            // one, gives 5.0. For example, level 3 with raw level 1 gives 2.0.
            if (shootInRaw) {
                when (rawSetting) {
                    0 -> framingRate = 1.0
                    1 -> framingRate = 2.0
                    2 -> framingRate = 3.0
                    3 -> framingRate = 4.0
                    else -> framingRate = 5.0
                }
            }
            return framingRate
        }

        /**
         * Level 4 has no branch, so level 4 and any level outside 0 to 8 keep the initial 2.0. For
         * example, level 2 gives 1.1.
         */
        fun getMaxP1FramingRate(settingLevel: Int, shootInRaw: Boolean, rawSetting: Int): Double {
            var framingRate = 2.0
            when (settingLevel) {
                0 -> framingRate = 0.7
                1 -> framingRate = 0.9
                2 -> framingRate = 1.1
                3 -> framingRate = 1.3
                5 -> framingRate = 2.5
                6 -> framingRate = 3.0
                7 -> framingRate = 3.5
                8 -> framingRate = 4.0
            }
            // Same raw override as in getMaxFramingRate: with raw on, the P1 level has no effect
            // on the result.
            if (shootInRaw) {
                when (rawSetting) {
                    0 -> framingRate = 1.0
                    1 -> framingRate = 2.0
                    2 -> framingRate = 3.0
                    3 -> framingRate = 4.0
                    else -> framingRate = 5.0
                }
            }
            return framingRate
        }

        /**
         * The initial 0.5 equals the level 0 value, so unknown levels give the lowest rate. The
         * table then rises in steps of 0.5 up to 4.0 at level 7.
         */
        fun getMaxL1LidarFramingRate(settingLevel: Int, shootInRaw: Boolean, rawSetting: Int): Double {
            var framingRate = 0.5
            when (settingLevel) {
                0 -> framingRate = 0.5
                1 -> framingRate = 1.0
                2 -> framingRate = 1.5
                3 -> framingRate = 2.0
                4 -> framingRate = 2.5
                5 -> framingRate = 3.0
                6 -> framingRate = 3.5
                7 -> framingRate = 4.0
            }
            // With raw on, the lidar level is discarded and the shared raw table applies. This
            // means a raw level of 4 or more gives 5.0, above any value in the lidar table.
            if (shootInRaw) {
                when (rawSetting) {
                    0 -> framingRate = 1.0
                    1 -> framingRate = 2.0
                    2 -> framingRate = 3.0
                    3 -> framingRate = 4.0
                    else -> framingRate = 5.0
                }
            }
            return framingRate
        }



    }
}
