/*
 * Translates values between the app's own MME camera, flight-controller and error types and the
 * DJI Mobile SDK v5 key-value types, in one direction per method. Read-side methods take SDK
 * values such as media types, apertures, shutter speeds, ISO, exposure, focus, white balance,
 * flight mode, go-home state, attitude and storage state, and return MME values. Write-side
 * methods take MME settings and return the SDK value to send. Most single-value converters are
 * when expressions whose fallback branch returns a default that differs per method, so unmatched
 * inputs do not throw. The range converters reuse the single-value converters element by element,
 * and nothing is stored between calls, so the methods can be called in any order.
 */
package com.pridevan.com.version5

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMEMediaFileType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMESDCardSate
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMECameraMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEFocusMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEMeteringMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEPhotoFormat
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEShutterSpeed
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEWhiteBalance
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightAttitudeInDegrees
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEGoHomeExecutionState

import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.camera.CameraExposureMode
import dji.sdk.keyvalue.value.camera.CameraFocusMode
import dji.sdk.keyvalue.value.camera.CameraISO
import dji.sdk.keyvalue.value.camera.CameraMeteringMode
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import dji.sdk.keyvalue.value.camera.CameraStorageLocation
import dji.sdk.keyvalue.value.camera.CameraStorageState
import dji.sdk.keyvalue.value.camera.CameraWhiteBalanceMode
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.sdk.keyvalue.value.camera.PhotoFileFormat
import dji.sdk.keyvalue.value.camera.PhotoRatio
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.flightcontroller.FlightMode
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState
import dji.v5.common.error.IDJIError

import timber.log.Timber

/**
 * The class has no constructor parameters and no instance members, so callers reach every
 * converter through the class name, for example
 * MMEDJIV5ConversionUtilities.convertFlightMode(mode).
 */
class MMEDJIV5ConversionUtilities {
    /**
     * The companion object declares no fields, so no converter depends on an earlier call.
     */
    companion object {

        /**
         * Maps SDK media file types to MME ones, with renamed constants to watch for when
         * searching: MP4 becomes M_P4 and DNG becomes RAWDNG. Any SDK value without its own branch
         * falls to the else branch and becomes MMEMediaFileType.UNKOWN, so callers should read
         * UNKOWN as "not one of the six listed types".
         */
        fun convert(fileType: MediaFileType): MMEMediaFileType {
            return when(fileType) {
                MediaFileType.JPEG -> MMEMediaFileType.JPEG
                MediaFileType.MP4 -> MMEMediaFileType.M_P4
                MediaFileType.MOV -> MMEMediaFileType.MOV
                MediaFileType.DNG -> MMEMediaFileType.RAWDNG
                MediaFileType.PANORAMA -> MMEMediaFileType.PANORAMA
                MediaFileType.TIFF -> MMEMediaFileType.TIFF
                else -> MMEMediaFileType.UNKOWN
            }
        }

        /**
         * Read direction for apertures: each listed SDK f-number returns the MME constant with the
         * same number, where whole numbers use a double underscore (F2 becomes MME_APERTURE__F2)
         * and fractional ones use DOT (F2_8 becomes MME_APERTURE_F2_DOT8). An SDK value without a
         * branch becomes MME_APERTURE_F1_DOT6. The reverse converter further down falls back to
         * CameraAperture.F16 instead, so the two fallbacks do not mirror each other.
         */
        fun convertAperture(aperture: CameraAperture): MMEAperture {
            when (aperture) {
                CameraAperture.F1_6 -> return MMEAperture.MME_APERTURE_F1_DOT6
                CameraAperture.F1_7 -> return MMEAperture.MME_APERTURE_F1_DOT7
                CameraAperture.F1_8 -> return MMEAperture.MME_APERTURE_F1_DOT8
                CameraAperture.F2 -> return MMEAperture.MME_APERTURE__F2
                CameraAperture.F2_2 -> return MMEAperture.MME_APERTURE_F2_DOT2
                CameraAperture.F2_4 -> return MMEAperture.MME_APERTURE_F2_DOT4
                CameraAperture.F2_5 -> return MMEAperture.MME_APERTURE_F2_DOT5
                CameraAperture.F2_8 -> return MMEAperture.MME_APERTURE_F2_DOT8
                CameraAperture.F3_2 -> return MMEAperture.MME_APERTURE_F3_DOT2
                CameraAperture.F3_4 -> return MMEAperture.MME_APERTURE_F3_DOT4
                CameraAperture.F3_5 -> return MMEAperture.MME_APERTURE_F3_DOT5
                CameraAperture.F4 -> return MMEAperture.MME_APERTURE__F4
                CameraAperture.F4_5 -> return MMEAperture.MME_APERTURE_F4_DOT5
                CameraAperture.F4_8 -> return MMEAperture.MME_APERTURE_F4_DOT8
                CameraAperture.F5 -> return MMEAperture.MME_APERTURE__F5
                CameraAperture.F5_6 -> return MMEAperture.MME_APERTURE_F5_DOT6
                CameraAperture.F6_3 -> return MMEAperture.MME_APERTURE_F6_DOT3
                CameraAperture.F6_8 -> return MMEAperture.MME_APERTURE_F6_DOT8
                CameraAperture.F7_1 -> return MMEAperture.MME_APERTURE_F7_DOT1
                CameraAperture.F8 -> return MMEAperture.MME_APERTURE__F8
                CameraAperture.F9 -> return MMEAperture.MME_APERTURE__F9
                CameraAperture.F9_6 -> return MMEAperture.MME_APERTURE_F9_DOT6
                CameraAperture.F10 -> return MMEAperture.MME_APERTURE__F10
                CameraAperture.F11 -> return MMEAperture.MME_APERTURE__F11
                CameraAperture.F13 -> return MMEAperture.MME_APERTURE__F13
                CameraAperture.F14 -> return MMEAperture.MME_APERTURE__F14
                CameraAperture.F16 -> return MMEAperture.MME_APERTURE__F16
                CameraAperture.F18 -> return MMEAperture.MME_APERTURE__F18
                CameraAperture.F19 -> return MMEAperture.MME_APERTURE__F19
                CameraAperture.F20 -> return MMEAperture.MME_APERTURE__F20
                CameraAperture.F22 -> return MMEAperture.MME_APERTURE__F22
                else -> return MMEAperture.MME_APERTURE_F1_DOT6
            }
        }

        // Convert List<CameraAperture> to List<MMEAperture>
        fun convertApertureRange(capabilities: MutableList<CameraAperture>): MutableList<MMEAperture> {
            // Builds a new list rather than changing the input: one output per input, in the same
            // order, with duplicates kept and an empty input giving an empty list. Because
            // unlisted apertures become F1_DOT6, the input [F1_6, an unlisted value] gives
            // [MME_APERTURE_F1_DOT6, MME_APERTURE_F1_DOT6].
            val mmeApertures = mutableListOf<MMEAperture>()
            for (cameraAperture in capabilities) {
                // The element type is CameraAperture, so overload resolution calls the
                // CameraAperture-to-MMEAperture converter above, not the MMEAperture overload
                // further down that goes the other way.
                mmeApertures.add(convertAperture(cameraAperture))
            }
            return mmeApertures
        }

        /**
         * Write direction for photo aspect ratio: the three listed MME ratios map one to one, and
         * any MMEAspectRatio value without a branch is sent as RATIO_4COLON3.
         */
        fun convertAspectRatio(ratio: MMEAspectRatio) : PhotoRatio {
            return when (ratio) {
                MMEAspectRatio.ASPECT16_9 -> PhotoRatio.RATIO_16COLON9
                MMEAspectRatio.ASPECT4_3 -> PhotoRatio.RATIO_4COLON3
                MMEAspectRatio.ASPECT3_2 -> PhotoRatio.RATIO_3COLON2
                else -> PhotoRatio.RATIO_4COLON3
            }
        }

        /**
         * Write direction for camera mode; only PHOTO and VIDEO give a usable SDK mode, and every
         * other MME mode returns CameraMode.UNKNOWN.
         */
        fun convertCameraMode(mode: MMECameraMode): CameraMode {
            when(mode) {
                MMECameraMode.PHOTO -> {
                    // Only the PHOTO and VIDEO branches log, under the fixed tag TESTINGV5, so a
                    // mode request with no log line under that tag went through the else branch.
                    Timber.tag("TESTINGV5").d("CameraMode requested is PHOTO_NORMAL")
                    return CameraMode.PHOTO_NORMAL
                }
                MMECameraMode.VIDEO -> {
                    Timber.tag("TESTINGV5").d("CameraMode requested is VIDEO_NORMAL")
                    return CameraMode.VIDEO_NORMAL
                }
                else -> {
                    return CameraMode.UNKNOWN
                }
            }
        }

        /**
         * Every SDK error becomes a BUILD_ERROR that carries the SDK's description.
         */
        fun convertDJIError(error: IDJIError): MMEError {
            // The SDK error's own code is not carried over, so callers can only tell two converted
            // SDK failures apart by the description text.
            return MMEError(MMEErrorCode.BUILD_ERROR, error.description())
        }

        /**
         * Write direction for exposure mode: MME AUTO is sent as the SDK PROGRAM mode, the other
         * three modes keep their names, and any MME value without a branch is also sent as
         * PROGRAM.
         */
        fun convertExposureMode(mode: MMEExposureMode): CameraExposureMode {
            return when (mode) {
                MMEExposureMode.AUTO -> CameraExposureMode.PROGRAM
                MMEExposureMode.MANUAL -> CameraExposureMode.MANUAL
                MMEExposureMode.APERTURE_PRIORITY -> CameraExposureMode.APERTURE_PRIORITY
                MMEExposureMode.SHUTTER_PRIORITY -> CameraExposureMode.SHUTTER_PRIORITY
                else -> CameraExposureMode.PROGRAM
            }
        }

        /**
         * Read direction and mirror of the method above: PROGRAM reads back as AUTO, so AUTO
         * round-trips through PROGRAM and back. Any SDK exposure mode without a branch also reads
         * as AUTO, and if that value is written back it becomes PROGRAM.
         */
        fun convertExposureMode(mode: CameraExposureMode): MMEExposureMode {
            return when (mode) {
                CameraExposureMode.PROGRAM -> MMEExposureMode.AUTO
                CameraExposureMode.MANUAL -> MMEExposureMode.MANUAL
                CameraExposureMode.APERTURE_PRIORITY -> MMEExposureMode.APERTURE_PRIORITY
                CameraExposureMode.SHUTTER_PRIORITY -> MMEExposureMode.SHUTTER_PRIORITY
                else -> MMEExposureMode.AUTO
            }
        }

        /**
         * Builds the MME capability list from membership checks, not by converting each element.
         * AUTO is always added first, even when PROGRAM is absent from the input, and the other
         * modes follow in a fixed order no matter how the input is ordered. Example: [MANUAL,
         * PROGRAM, SHUTTER_PRIORITY] gives [AUTO, SHUTTER_PRIORITY, MANUAL]. An empty input gives
         * [AUTO], repeated input values never repeat in the output, and SDK modes other than the
         * three checked are dropped.
         */
        fun convertExposureModeRange(capabilities: MutableList<CameraExposureMode>): MutableList<MMEExposureMode> {
            val mmeExposureModes = mutableListOf<MMEExposureMode>()
            mmeExposureModes.add(MMEExposureMode.AUTO)
            if (capabilities.contains(CameraExposureMode.SHUTTER_PRIORITY)) {
                mmeExposureModes.add(MMEExposureMode.SHUTTER_PRIORITY)
            }
            if (capabilities.contains(CameraExposureMode.APERTURE_PRIORITY)) {
                mmeExposureModes.add(MMEExposureMode.APERTURE_PRIORITY)
            }
            if (capabilities.contains(CameraExposureMode.MANUAL)) {
                mmeExposureModes.add(MMEExposureMode.MANUAL)
            }
            return mmeExposureModes
        }

        fun convertFcAttitude(attitude: Attitude): MMEFlightAttitudeInDegrees {
            val mmeAttitude = MMEFlightAttitudeInDegrees()
            mmeAttitude.pitch = attitude.pitch.toDouble()
            mmeAttitude.roll = attitude.roll.toDouble()
            mmeAttitude.yaw = attitude.yaw.toDouble()
            return  mmeAttitude
        }

        /**
         * Read direction for flight mode, collapsing many SDK modes into a few MME states.
         */
        fun convertFlightMode(mode: FlightMode): MMEFlightMode {
            return when(mode) {
                FlightMode.MANUAL -> MMEFlightMode.MANUAL_FLIGHT
                FlightMode.GO_HOME -> MMEFlightMode.GO_HOME
                FlightMode.AUTO_LANDING -> MMEFlightMode.LANDING
                // These five SDK modes all become PROGRAMMED_FLIGHT, so callers cannot tell, for
                // example, WAYPOINT from GPS_NORMAL after conversion. Any SDK mode without a
                // branch becomes NEUTRAL.
                FlightMode.WAYPOINT,FlightMode.MOTOR_START, FlightMode.AUTO_TAKE_OFF,FlightMode.GPS_NORMAL,FlightMode.APAS -> MMEFlightMode.PROGRAMMED_FLIGHT
                else -> MMEFlightMode.NEUTRAL
            }
        }

        /**
         * Read direction only; there is no MME-to-SDK focus converter in this class.
         */
        fun convertFocusMode(djiMode: CameraFocusMode): MMEFocusMode {
            // Refers to the possible camera focusing modes
            return when (djiMode) {
                // Both autofocus variants AF and AFC become AUTO, and every other SDK focus mode
                // falls to MANUAL.
                CameraFocusMode.AF, CameraFocusMode.AFC -> MMEFocusMode.AUTO
                else -> MMEFocusMode.MANUAL
            }
        }

        /**
         * The when is used as an expression with no else branch, so Kotlin requires it to cover
         * every GoHomeState constant; a constant added to that enum needs a branch here before
         * this compiles.
         */
        fun convertGoHomeExecutionerState(goHomeState : GoHomeState): MMEGoHomeExecutionState {
            return when (goHomeState) {
                // UNKNOWN and IDLE both read as NOT_EXECUTING, so an unknown state is treated the
                // same as no go-home in progress.
                GoHomeState.UNKNOWN -> MMEGoHomeExecutionState.NOT_EXECUTING
                GoHomeState.IDLE -> MMEGoHomeExecutionState.NOT_EXECUTING
                GoHomeState.COMPLETED -> MMEGoHomeExecutionState.COMPLETED
                // RETURNING_TO_HOME and LANDING share one MME state, so the landing phase cannot
                // be told apart from the flight back after conversion.
                GoHomeState.RETURNING_TO_HOME -> MMEGoHomeExecutionState.AUTO_FLY_TO_HOME_POINT
                GoHomeState.LANDING -> MMEGoHomeExecutionState.AUTO_FLY_TO_HOME_POINT
            }
        }

        /**
         * Takes a plain numeric ISO value and matches only the exact numbers listed. For example,
         * 800 gives MMEISO_800, while 50, 500 or 0 all fall to MMEISO_AUTO. This Int overload is
         * distinct from the CameraISO and MMEIsoMode overloads below, and the argument's static
         * type decides which one runs.
         */
        fun convertISO(i: Int): MMEIsoMode {
            return when (i) {
                100 -> MMEIsoMode.MMEISO_100
                200 -> MMEIsoMode.MMEISO_200
                400 -> MMEIsoMode.MMEISO_400
                800 -> MMEIsoMode.MMEISO_800
                1600 -> MMEIsoMode.MMEISO_1600
                3200 -> MMEIsoMode.MMEISO_3200
                6400 -> MMEIsoMode.MMEISO_6400
                12800 -> MMEIsoMode.MMEISO_12800
                25600 -> MMEIsoMode.MMEISO_25600
                else -> MMEIsoMode.MMEISO_AUTO
            }
        }

        // Convert List<CameraISO> to List<MMEIsoMode>
        fun convertISORange(capabilities: MutableList<CameraISO>): MutableList<MMEIsoMode> {
            // Returns a new list of the same length and order as the input, keeping duplicates; an
            // empty input gives an empty list.
            val mmeIsoModes = mutableListOf<MMEIsoMode>()
            for (cameraIso in capabilities) {
                // cameraIso is a CameraISO, so this resolves to convertISO(CameraISO), not the Int
                // overload above. ISO_50 and ISO_FIXED therefore keep their own MME values here.
                mmeIsoModes.add(convertISO(cameraIso))
            }
            return mmeIsoModes
        }

        /**
         * Write direction for white balance: AUTO, CLOUDY and SUNNY map by name, and any other MME
         * value, including UNKOWN, is sent as CameraWhiteBalanceMode.UNKNOWN.
         */
        fun convertMMEWhiteBalance(balance: MMEWhiteBalance) : CameraWhiteBalanceMode {
            return when(balance) {
                MMEWhiteBalance.AUTO -> CameraWhiteBalanceMode.AUTO
                MMEWhiteBalance.CLOUDY -> CameraWhiteBalanceMode.CLOUDY
                MMEWhiteBalance.SUNNY -> CameraWhiteBalanceMode.SUNNY
                else -> CameraWhiteBalanceMode.UNKNOWN
            }
        }

        /**
         * Write direction for metering: the MME UNKNOWN is sent as the SDK UNKNOWN, while any
         * other MME value without a branch is sent as CENTER.
         */
        fun convertMeteringMode(mode: MMEMeteringMode): CameraMeteringMode {
            return when(mode) {
                MMEMeteringMode.CENTER -> CameraMeteringMode.CENTER
                MMEMeteringMode.AVERAGE -> CameraMeteringMode.AVERAGE
                MMEMeteringMode.REGION -> CameraMeteringMode.REGION
                MMEMeteringMode.UNKNOWN -> CameraMeteringMode.UNKNOWN
                else -> CameraMeteringMode.CENTER
            }
        }

        /**
         * Write direction for photo format: the three listed formats map by name, and anything
         * else is sent as JPEG.
         */
        fun convertPhotoFileFormat(format: MMEPhotoFormat): PhotoFileFormat {
            return when(format) {
                MMEPhotoFormat.JPEG -> PhotoFileFormat.JPEG
                MMEPhotoFormat.RAW -> PhotoFileFormat.RAW
                MMEPhotoFormat.RADIOMETRIC_JPEG-> PhotoFileFormat.RADIOMETRIC_JPEG
                else -> PhotoFileFormat.JPEG
            }
        }

        /**
         * Write direction for shutter speed: each listed MME constant maps to the SDK constant
         * with the same speed. MME_SHUTTER_SPEED_AUTO has no branch here, so it reaches the else
         * branch and is sent as SHUTTER_SPEED_AUTO, as is any other MME value not listed.
         */
        fun convertShutterSpeed(shutterSpeed: MMEShutterSpeed): CameraShutterSpeed {
            return when (shutterSpeed) {
                MMEShutterSpeed.MME_SHUTTER_SPEED30 -> CameraShutterSpeed.SHUTTER_SPEED30
                MMEShutterSpeed.MME_SHUTTER_SPEED25 -> CameraShutterSpeed.SHUTTER_SPEED25
                MMEShutterSpeed.MME_SHUTTER_SPEED20 -> CameraShutterSpeed.SHUTTER_SPEED20
                MMEShutterSpeed.MME_SHUTTER_SPEED15 -> CameraShutterSpeed.SHUTTER_SPEED15
                MMEShutterSpeed.MME_SHUTTER_SPEED13 -> CameraShutterSpeed.SHUTTER_SPEED13
                MMEShutterSpeed.MME_SHUTTER_SPEED10 -> CameraShutterSpeed.SHUTTER_SPEED10
                MMEShutterSpeed.MME_SHUTTER_SPEED9 -> CameraShutterSpeed.SHUTTER_SPEED9
                MMEShutterSpeed.MME_SHUTTER_SPEED8 -> CameraShutterSpeed.SHUTTER_SPEED8
                MMEShutterSpeed.MME_SHUTTER_SPEED7 -> CameraShutterSpeed.SHUTTER_SPEED7
                MMEShutterSpeed.MME_SHUTTER_SPEED6 -> CameraShutterSpeed.SHUTTER_SPEED6
                MMEShutterSpeed.MME_SHUTTER_SPEED5 -> CameraShutterSpeed.SHUTTER_SPEED5
                MMEShutterSpeed.MME_SHUTTER_SPEED4 -> CameraShutterSpeed.SHUTTER_SPEED4
                // The two enums spell fractions differently: MME writes 3_DOT2 where the SDK
                // writes 3DOT2. A new speed needs both spellings lined up in this method and in
                // the reverse one at the end of the class.
                MMEShutterSpeed.MME_SHUTTER_SPEED3_DOT2 -> CameraShutterSpeed.SHUTTER_SPEED3DOT2
                MMEShutterSpeed.MME_SHUTTER_SPEED3 -> CameraShutterSpeed.SHUTTER_SPEED3
                MMEShutterSpeed.MME_SHUTTER_SPEED2_DOT5 -> CameraShutterSpeed.SHUTTER_SPEED2DOT5
                MMEShutterSpeed.MME_SHUTTER_SPEED2 -> CameraShutterSpeed.SHUTTER_SPEED2
                MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT6 -> CameraShutterSpeed.SHUTTER_SPEED1DOT6
                MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT3 -> CameraShutterSpeed.SHUTTER_SPEED1DOT3
                MMEShutterSpeed.MME_SHUTTER_SPEED1 -> CameraShutterSpeed.SHUTTER_SPEED1
                // For fractions of a second with a decimal divisor, MME puts an underscore before
                // DOT (1_1_DOT25) while the SDK does not (1_1DOT25).
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT25 -> CameraShutterSpeed.SHUTTER_SPEED1_1DOT25
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT67 -> CameraShutterSpeed.SHUTTER_SPEED1_1DOT67
                MMEShutterSpeed.MME_SHUTTER_SPEED1_2 -> CameraShutterSpeed.SHUTTER_SPEED1_2
                MMEShutterSpeed.MME_SHUTTER_SPEED1_2_DOT5 -> CameraShutterSpeed.SHUTTER_SPEED1_2DOT5
                MMEShutterSpeed.MME_SHUTTER_SPEED1_3 -> CameraShutterSpeed.SHUTTER_SPEED1_3
                MMEShutterSpeed.MME_SHUTTER_SPEED1_4 -> CameraShutterSpeed.SHUTTER_SPEED1_4
                MMEShutterSpeed.MME_SHUTTER_SPEED1_5 -> CameraShutterSpeed.SHUTTER_SPEED1_5
                MMEShutterSpeed.MME_SHUTTER_SPEED1_6_DOT25 -> CameraShutterSpeed.SHUTTER_SPEED1_6DOT25
                MMEShutterSpeed.MME_SHUTTER_SPEED1_8 -> CameraShutterSpeed.SHUTTER_SPEED1_8
                MMEShutterSpeed.MME_SHUTTER_SPEED1_10 -> CameraShutterSpeed.SHUTTER_SPEED1_10
                MMEShutterSpeed.MME_SHUTTER_SPEED1_12_DOT5 -> CameraShutterSpeed.SHUTTER_SPEED1_12DOT5
                MMEShutterSpeed.MME_SHUTTER_SPEED1_15 -> CameraShutterSpeed.SHUTTER_SPEED1_15
                MMEShutterSpeed.MME_SHUTTER_SPEED1_20 -> CameraShutterSpeed.SHUTTER_SPEED1_20
                MMEShutterSpeed.MME_SHUTTER_SPEED1_25 -> CameraShutterSpeed.SHUTTER_SPEED1_25
                MMEShutterSpeed.MME_SHUTTER_SPEED1_30 -> CameraShutterSpeed.SHUTTER_SPEED1_30
                MMEShutterSpeed.MME_SHUTTER_SPEED1_40 -> CameraShutterSpeed.SHUTTER_SPEED1_40
                MMEShutterSpeed.MME_SHUTTER_SPEED1_50 -> CameraShutterSpeed.SHUTTER_SPEED1_50
                MMEShutterSpeed.MME_SHUTTER_SPEED1_60 -> CameraShutterSpeed.SHUTTER_SPEED1_60
                MMEShutterSpeed.MME_SHUTTER_SPEED1_80 -> CameraShutterSpeed.SHUTTER_SPEED1_80
                MMEShutterSpeed.MME_SHUTTER_SPEED1_90 -> CameraShutterSpeed.SHUTTER_SPEED1_90
                MMEShutterSpeed.MME_SHUTTER_SPEED1_100 -> CameraShutterSpeed.SHUTTER_SPEED1_100
                MMEShutterSpeed.MME_SHUTTER_SPEED1_120 -> CameraShutterSpeed.SHUTTER_SPEED1_120
                MMEShutterSpeed.MME_SHUTTER_SPEED1_125 -> CameraShutterSpeed.SHUTTER_SPEED1_125
                MMEShutterSpeed.MME_SHUTTER_SPEED1_160 -> CameraShutterSpeed.SHUTTER_SPEED1_160
                MMEShutterSpeed.MME_SHUTTER_SPEED1_180 -> CameraShutterSpeed.SHUTTER_SPEED1_180
                MMEShutterSpeed.MME_SHUTTER_SPEED1_200 -> CameraShutterSpeed.SHUTTER_SPEED1_200
                MMEShutterSpeed.MME_SHUTTER_SPEED1_240 -> CameraShutterSpeed.SHUTTER_SPEED1_240
                MMEShutterSpeed.MME_SHUTTER_SPEED1_250 -> CameraShutterSpeed.SHUTTER_SPEED1_250
                MMEShutterSpeed.MME_SHUTTER_SPEED1_320 -> CameraShutterSpeed.SHUTTER_SPEED1_320
                MMEShutterSpeed.MME_SHUTTER_SPEED1_350 -> CameraShutterSpeed.SHUTTER_SPEED1_350
                MMEShutterSpeed.MME_SHUTTER_SPEED1_400 -> CameraShutterSpeed.SHUTTER_SPEED1_400
                MMEShutterSpeed.MME_SHUTTER_SPEED1_500 -> CameraShutterSpeed.SHUTTER_SPEED1_500
                MMEShutterSpeed.MME_SHUTTER_SPEED1_640 -> CameraShutterSpeed.SHUTTER_SPEED1_640
                MMEShutterSpeed.MME_SHUTTER_SPEED1_725 -> CameraShutterSpeed.SHUTTER_SPEED1_725
                MMEShutterSpeed.MME_SHUTTER_SPEED1_800 -> CameraShutterSpeed.SHUTTER_SPEED1_800
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1000 -> CameraShutterSpeed.SHUTTER_SPEED1_1000
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1250 -> CameraShutterSpeed.SHUTTER_SPEED1_1250
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1600 -> CameraShutterSpeed.SHUTTER_SPEED1_1600
                // Branch order does not matter here because every SDK constant on the left is
                // distinct, so listing 1_1500 after 1_1600 changes no result.
                MMEShutterSpeed.MME_SHUTTER_SPEED1_1500 -> CameraShutterSpeed.SHUTTER_SPEED1_1500
                MMEShutterSpeed.MME_SHUTTER_SPEED1_2000 -> CameraShutterSpeed.SHUTTER_SPEED1_2000
                MMEShutterSpeed.MME_SHUTTER_SPEED1_2500 -> CameraShutterSpeed.SHUTTER_SPEED1_2500
                MMEShutterSpeed.MME_SHUTTER_SPEED1_3000 -> CameraShutterSpeed.SHUTTER_SPEED1_3000
                MMEShutterSpeed.MME_SHUTTER_SPEED1_3200 -> CameraShutterSpeed.SHUTTER_SPEED1_3200
                MMEShutterSpeed.MME_SHUTTER_SPEED1_4000 -> CameraShutterSpeed.SHUTTER_SPEED1_4000
                MMEShutterSpeed.MME_SHUTTER_SPEED1_5000 -> CameraShutterSpeed.SHUTTER_SPEED1_5000
                MMEShutterSpeed.MME_SHUTTER_SPEED1_6000 -> CameraShutterSpeed.SHUTTER_SPEED1_6000
                MMEShutterSpeed.MME_SHUTTER_SPEED1_6400 -> CameraShutterSpeed.SHUTTER_SPEED1_6400
                MMEShutterSpeed.MME_SHUTTER_SPEED1_8000 -> CameraShutterSpeed.SHUTTER_SPEED1_8000
                MMEShutterSpeed.MME_SHUTTER_SPEED1_10000 -> CameraShutterSpeed.SHUTTER_SPEED1_10000
                MMEShutterSpeed.MME_SHUTTER_SPEED1_12800 -> CameraShutterSpeed.SHUTTER_SPEED1_12800
                MMEShutterSpeed.MME_SHUTTER_SPEED1_16000 -> CameraShutterSpeed.SHUTTER_SPEED1_16000
                MMEShutterSpeed.MME_SHUTTER_SPEED1_20000 -> CameraShutterSpeed.SHUTTER_SPEED1_20000
                else -> CameraShutterSpeed.SHUTTER_SPEED_AUTO
            }
        }

        // Convert List<CameraShutterSpeed> to List<MMEShutterSpeed>
        fun convertShutterSpeedRange(capabilities: MutableList<CameraShutterSpeed>): MutableList<MMEShutterSpeed> {
            // Returns a new list with one MMEShutterSpeed per input element, in order, with
            // duplicates kept.
            val mmeShutterSpeeds = mutableListOf<MMEShutterSpeed>()
            for (speed in capabilities) {
                // speed is a CameraShutterSpeed, so overload resolution calls the reverse
                // converter at the end of the class, not the MME-to-SDK method above. Any SDK
                // speed without a branch therefore appears in the result as
                // MME_SHUTTER_SPEED_AUTO.
                val convertedValue = convertShutterSpeed(speed)
                mmeShutterSpeeds.add(convertedValue)
            }
            return mmeShutterSpeeds
        }

        /**
         * Builds an MMESDCardSate from positional arguments: seven fixed booleans (only the sixth
         * is true), the total and remaining capacities, a fixed zero, and a last flag that is true
         * only when storageType equals CameraStorageLocation.SDCARD. Only the two capacities and
         * that last flag depend on the input; the rest are the same on every call. Because the
         * arguments are positional, reordering MMESDCardSate's parameters would silently change
         * what each value means here.
         */
        fun convertStorageState(storageState: CameraStorageState): MMESDCardSate {
            return MMESDCardSate(false, false, false, false, false, true, false,
                storageState.storageCapacity.toInt().toLong(),
                storageState.storageLeftCapacity.toInt().toLong(), 0,storageState.storageType == CameraStorageLocation.SDCARD)
        }

        /**
         * Read direction and mirror of convertMMEWhiteBalance: only AUTO, CLOUDY and SUNNY
         * round-trip. Any other SDK mode reads as UNKOWN, and if that value is written back it
         * becomes CameraWhiteBalanceMode.UNKNOWN.
         */
        fun convertWhiteBalance(balance: CameraWhiteBalanceMode) : MMEWhiteBalance {
            return when(balance) {
                CameraWhiteBalanceMode.AUTO -> MMEWhiteBalance.AUTO
                CameraWhiteBalanceMode.CLOUDY -> MMEWhiteBalance.CLOUDY
                CameraWhiteBalanceMode.SUNNY -> MMEWhiteBalance.SUNNY
                else -> MMEWhiteBalance.UNKOWN
            }
        }

        /**
         * Read direction for ISO enums: ISO_50 and ISO_FIXED have their own MME values here,
         * unlike the Int overload, and any SDK ISO without a branch reads as MMEISO_AUTO.
         */
        fun convertISO(iso: CameraISO): MMEIsoMode {
            return when (iso) {
                CameraISO.ISO_AUTO -> MMEIsoMode.MMEISO_AUTO
                CameraISO.ISO_50 -> MMEIsoMode.MMEISO_50
                CameraISO.ISO_FIXED -> MMEIsoMode.MMEISO_FIXED
                CameraISO.ISO_100 -> MMEIsoMode.MMEISO_100
                CameraISO.ISO_200 -> MMEIsoMode.MMEISO_200
                CameraISO.ISO_400 -> MMEIsoMode.MMEISO_400
                CameraISO.ISO_800 -> MMEIsoMode.MMEISO_800
                CameraISO.ISO_1600 -> MMEIsoMode.MMEISO_1600
                CameraISO.ISO_3200 -> MMEIsoMode.MMEISO_3200
                CameraISO.ISO_6400 -> MMEIsoMode.MMEISO_6400
                CameraISO.ISO_12800 -> MMEIsoMode.MMEISO_12800
                CameraISO.ISO_25600 -> MMEIsoMode.MMEISO_25600
                else -> MMEIsoMode.MMEISO_AUTO
            }
        }

        /**
         * Write direction for ISO: MMEISO_50 has no branch and is sent as ISO_AUTO. So
         * CameraISO.ISO_50 read through the method above becomes MMEISO_50, and written back
         * through this one becomes ISO_AUTO.
         */
        fun convertISO(iso: MMEIsoMode): CameraISO {
            return when (iso) {
                MMEIsoMode.MMEISO_AUTO -> CameraISO.ISO_AUTO
                MMEIsoMode.MMEISO_FIXED -> CameraISO.ISO_FIXED
                MMEIsoMode.MMEISO_100 -> CameraISO.ISO_100
                MMEIsoMode.MMEISO_200 -> CameraISO.ISO_200
                MMEIsoMode.MMEISO_400 -> CameraISO.ISO_400
                MMEIsoMode.MMEISO_800 -> CameraISO.ISO_800
                MMEIsoMode.MMEISO_1600 -> CameraISO.ISO_1600
                MMEIsoMode.MMEISO_3200 -> CameraISO.ISO_3200
                MMEIsoMode.MMEISO_6400 -> CameraISO.ISO_6400
                MMEIsoMode.MMEISO_12800 -> CameraISO.ISO_12800
                MMEIsoMode.MMEISO_25600 -> CameraISO.ISO_25600
                else -> CameraISO.ISO_AUTO
            }
        }

        /**
         * Write direction for apertures, mirroring convertAperture(CameraAperture) name for name.
         * Any MME aperture without a branch is sent as CameraAperture.F16, unlike the read
         * direction, which falls back to F1_DOT6. So an unlisted SDK aperture read and then
         * written back becomes F1_6.
         */
        fun convertAperture(aperture: MMEAperture): CameraAperture {
            return when (aperture) {
                MMEAperture.MME_APERTURE_F1_DOT6 -> CameraAperture.F1_6
                MMEAperture.MME_APERTURE_F1_DOT7 -> CameraAperture.F1_7
                MMEAperture.MME_APERTURE_F1_DOT8 -> CameraAperture.F1_8
                MMEAperture.MME_APERTURE__F2 -> CameraAperture.F2
                MMEAperture.MME_APERTURE__F2 -> CameraAperture.F2
                MMEAperture.MME_APERTURE_F2_DOT2 -> CameraAperture.F2_2
                MMEAperture.MME_APERTURE_F2_DOT4 -> CameraAperture.F2_4
                MMEAperture.MME_APERTURE_F2_DOT5 -> CameraAperture.F2_5
                MMEAperture.MME_APERTURE_F2_DOT8 -> CameraAperture.F2_8
                MMEAperture.MME_APERTURE_F3_DOT2 -> CameraAperture.F3_2
                MMEAperture.MME_APERTURE_F3_DOT4 -> CameraAperture.F3_4
                MMEAperture.MME_APERTURE_F3_DOT5 -> CameraAperture.F3_5
                MMEAperture.MME_APERTURE__F4 -> CameraAperture.F4
                MMEAperture.MME_APERTURE_F4_DOT5 -> CameraAperture.F4_5
                MMEAperture.MME_APERTURE_F4_DOT8 -> CameraAperture.F4_8
                MMEAperture.MME_APERTURE__F5 -> CameraAperture.F5
                MMEAperture.MME_APERTURE_F5_DOT6 -> CameraAperture.F5_6
                MMEAperture.MME_APERTURE_F6_DOT3 -> CameraAperture.F6_3
                MMEAperture.MME_APERTURE_F6_DOT8 -> CameraAperture.F6_8
                MMEAperture.MME_APERTURE_F7_DOT1 -> CameraAperture.F7_1
                MMEAperture.MME_APERTURE__F8 -> CameraAperture.F8
                MMEAperture.MME_APERTURE__F9 -> CameraAperture.F9
                MMEAperture.MME_APERTURE_F9_DOT6 -> CameraAperture.F9_6
                MMEAperture.MME_APERTURE__F10 -> CameraAperture.F10
                MMEAperture.MME_APERTURE__F11 -> CameraAperture.F11
                MMEAperture.MME_APERTURE__F13 -> CameraAperture.F13
                MMEAperture.MME_APERTURE__F14 -> CameraAperture.F14
                MMEAperture.MME_APERTURE__F16 -> CameraAperture.F16
                MMEAperture.MME_APERTURE__F18 -> CameraAperture.F18
                MMEAperture.MME_APERTURE__F19 -> CameraAperture.F19
                MMEAperture.MME_APERTURE__F20 -> CameraAperture.F20
                MMEAperture.MME_APERTURE__F22 -> CameraAperture.F22
                else -> CameraAperture.F16
            }
        }

        /**
         * Read direction for shutter speeds and mirror of the MME-to-SDK method. The SDK
         * SHUTTER_SPEED_AUTO has no branch, so it reaches the else branch and reads as
         * MME_SHUTTER_SPEED_AUTO, the same result as any other unlisted SDK speed. Auto therefore
         * round-trips in both directions through the two else branches.
         */
        fun convertShutterSpeed(shutterSpeed: CameraShutterSpeed): MMEShutterSpeed {
            return when (shutterSpeed) {
                CameraShutterSpeed.SHUTTER_SPEED30 -> MMEShutterSpeed.MME_SHUTTER_SPEED30
                CameraShutterSpeed.SHUTTER_SPEED25 -> MMEShutterSpeed.MME_SHUTTER_SPEED25
                CameraShutterSpeed.SHUTTER_SPEED20 -> MMEShutterSpeed.MME_SHUTTER_SPEED20
                CameraShutterSpeed.SHUTTER_SPEED15 -> MMEShutterSpeed.MME_SHUTTER_SPEED15
                CameraShutterSpeed.SHUTTER_SPEED13 -> MMEShutterSpeed.MME_SHUTTER_SPEED13
                CameraShutterSpeed.SHUTTER_SPEED10 -> MMEShutterSpeed.MME_SHUTTER_SPEED10
                CameraShutterSpeed.SHUTTER_SPEED9 -> MMEShutterSpeed.MME_SHUTTER_SPEED9
                CameraShutterSpeed.SHUTTER_SPEED8 -> MMEShutterSpeed.MME_SHUTTER_SPEED8
                CameraShutterSpeed.SHUTTER_SPEED7 -> MMEShutterSpeed.MME_SHUTTER_SPEED7
                CameraShutterSpeed.SHUTTER_SPEED6 -> MMEShutterSpeed.MME_SHUTTER_SPEED6
                CameraShutterSpeed.SHUTTER_SPEED5 -> MMEShutterSpeed.MME_SHUTTER_SPEED5
                CameraShutterSpeed.SHUTTER_SPEED4 -> MMEShutterSpeed.MME_SHUTTER_SPEED4
                CameraShutterSpeed.SHUTTER_SPEED3DOT2 -> MMEShutterSpeed.MME_SHUTTER_SPEED3_DOT2
                CameraShutterSpeed.SHUTTER_SPEED3 -> MMEShutterSpeed.MME_SHUTTER_SPEED3
                CameraShutterSpeed.SHUTTER_SPEED2DOT5 -> MMEShutterSpeed.MME_SHUTTER_SPEED2_DOT5
                CameraShutterSpeed.SHUTTER_SPEED2 -> MMEShutterSpeed.MME_SHUTTER_SPEED2
                CameraShutterSpeed.SHUTTER_SPEED1DOT6 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT6
                CameraShutterSpeed.SHUTTER_SPEED1DOT3 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT3
                CameraShutterSpeed.SHUTTER_SPEED1 -> MMEShutterSpeed.MME_SHUTTER_SPEED1
                CameraShutterSpeed.SHUTTER_SPEED1_1DOT25 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT25
                CameraShutterSpeed.SHUTTER_SPEED1_1DOT67 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT67
                CameraShutterSpeed.SHUTTER_SPEED1_2 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_2
                CameraShutterSpeed.SHUTTER_SPEED1_2DOT5 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_2_DOT5
                CameraShutterSpeed.SHUTTER_SPEED1_3 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_3
                CameraShutterSpeed.SHUTTER_SPEED1_4 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_4
                CameraShutterSpeed.SHUTTER_SPEED1_5 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_5
                CameraShutterSpeed.SHUTTER_SPEED1_6DOT25 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_6_DOT25
                CameraShutterSpeed.SHUTTER_SPEED1_8 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_8
                CameraShutterSpeed.SHUTTER_SPEED1_10 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_10
                CameraShutterSpeed.SHUTTER_SPEED1_12DOT5 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_12_DOT5
                CameraShutterSpeed.SHUTTER_SPEED1_15 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_15
                CameraShutterSpeed.SHUTTER_SPEED1_20 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_20
                CameraShutterSpeed.SHUTTER_SPEED1_25 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_25
                CameraShutterSpeed.SHUTTER_SPEED1_30 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_30
                CameraShutterSpeed.SHUTTER_SPEED1_40 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_40
                CameraShutterSpeed.SHUTTER_SPEED1_50 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_50
                CameraShutterSpeed.SHUTTER_SPEED1_60 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_60
                CameraShutterSpeed.SHUTTER_SPEED1_80 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_80
                CameraShutterSpeed.SHUTTER_SPEED1_90 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_90
                CameraShutterSpeed.SHUTTER_SPEED1_100 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_100
                CameraShutterSpeed.SHUTTER_SPEED1_120 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_120
                CameraShutterSpeed.SHUTTER_SPEED1_125 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_125
                CameraShutterSpeed.SHUTTER_SPEED1_160 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_160
                CameraShutterSpeed.SHUTTER_SPEED1_180 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_180
                CameraShutterSpeed.SHUTTER_SPEED1_200 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_200
                CameraShutterSpeed.SHUTTER_SPEED1_240 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_240
                CameraShutterSpeed.SHUTTER_SPEED1_250 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_250
                CameraShutterSpeed.SHUTTER_SPEED1_320 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_320
                CameraShutterSpeed.SHUTTER_SPEED1_350 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_350
                CameraShutterSpeed.SHUTTER_SPEED1_400 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_400
                CameraShutterSpeed.SHUTTER_SPEED1_500 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_500
                CameraShutterSpeed.SHUTTER_SPEED1_640 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_640
                CameraShutterSpeed.SHUTTER_SPEED1_725 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_725
                CameraShutterSpeed.SHUTTER_SPEED1_800 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_800
                CameraShutterSpeed.SHUTTER_SPEED1_1000 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_1000
                CameraShutterSpeed.SHUTTER_SPEED1_1250 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_1250
                CameraShutterSpeed.SHUTTER_SPEED1_1600 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_1600
                CameraShutterSpeed.SHUTTER_SPEED1_1500 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_1500
                CameraShutterSpeed.SHUTTER_SPEED1_2000 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_2000
                CameraShutterSpeed.SHUTTER_SPEED1_2500 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_2500
                CameraShutterSpeed.SHUTTER_SPEED1_3000 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_3000
                CameraShutterSpeed.SHUTTER_SPEED1_3200 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_3200
                CameraShutterSpeed.SHUTTER_SPEED1_4000 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_4000
                CameraShutterSpeed.SHUTTER_SPEED1_5000 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_5000
                CameraShutterSpeed.SHUTTER_SPEED1_6000 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_6000
                CameraShutterSpeed.SHUTTER_SPEED1_6400 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_6400
                CameraShutterSpeed.SHUTTER_SPEED1_8000 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_8000
                CameraShutterSpeed.SHUTTER_SPEED1_10000 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_10000
                CameraShutterSpeed.SHUTTER_SPEED1_12800 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_12800
                CameraShutterSpeed.SHUTTER_SPEED1_16000 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_16000
                CameraShutterSpeed.SHUTTER_SPEED1_20000 -> MMEShutterSpeed.MME_SHUTTER_SPEED1_20000
                else -> MMEShutterSpeed.MME_SHUTTER_SPEED_AUTO
            }

        }

    }
}
