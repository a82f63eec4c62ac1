/*
 * Applies the user's stored camera preferences to a drone camera through a camera controller, one
 * suspended call at a time. loadSettings picks video or photo mode from MMEUserDefaults, sets that
 * mode, points storage at the SD card, then runs either the video path or a chain of photo
 * helpers. Each helper reads the controller from cameraControllerFlow when it runs. It sends
 * nothing if that value is null, and otherwise suspends in an await wrapper that hands a
 * continuation to a controller callback. Because the calls run strictly in sequence, each setting
 * is sent only after the previous one has answered. Many helper results are discarded, and only
 * some errors travel back to loadSettings.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.content.Context
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraCapabilities
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMECameraMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMECameraShootPhotoMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEFocusMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEMeteringMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEPhotoFormat
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEShutterSpeed
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEWhiteBalance
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/**
 * The camera's flags hasHighResOption and isThirdParty decide which settings are sent, and its
 * aspectRatio is what the aspect-ratio call sends. The controller flow supplies the object that
 * actually receives the settings.
 */
class CameraSettingsLoader(
    val camera: MMECamera,
    cameraControllerFlow: StateFlow<MMECameraController?>,
    contextInit: Context) {

    /**
     * The controller is read from this flow's current value at each step rather than once. A
     * controller that appears or disappears partway through affects only the steps that run after
     * the change, and a null value makes a step send nothing and report no error.
     */
    val cameraControllerFlow = cameraControllerFlow

    var context: Context = contextInit

    /**
     * Returns the first non-null error in the order camera mode, SD storage, mode-specific
     * settings, or null if none failed. skipSDLoad is passed only into the photo path. Example:
     * dataCaptureFormat "raw" is not "video", so the camera goes to PHOTO mode, and
     * loadPhotoFileFormat later picks RAW from the same key.
     */
    suspend fun loadSettings(skipSDLoad: Boolean): MMEError? {
        var setDatacaptureReturnError: MMEError? = null
        // Determine what data format user has chosen - video or stills ...
        val selectedMMECameraMode =
            if (MMEUserDefaults.instance.getStringValue("dataCaptureFormat") == "video" )
                MMECameraMode.VIDEO else MMECameraMode.PHOTO

        // make first call to set the camera to desired mode
        val cameraController = cameraControllerFlow.value
        // A failed mode change does not stop the sequence: storage and mode settings are still
        // attempted, and the mode error simply takes priority in the return.
        setDatacaptureReturnError = if (cameraController != null) {
            awaitSetTheCameraMode(cameraController, selectedMMECameraMode)
        } else {
            null
        }
        val sdStorageReturnError = loadSDStorage()
        // Video mode only stops any running video capture; none of the photo preferences are
        // applied on this path.
        val modeSettingsReturnError = if (selectedMMECameraMode != MMECameraMode.PHOTO) {
            loadVideoSettings()
        } else {
            loadPhotoSettings(skipSDLoad)
        }
        // Crashlytics breadcrumb recording that the load ran through every step, whatever errors
        // were collected.
        Firebase.crashlytics.log("CameraSettingsLoader: loadSettings")
        return setDatacaptureReturnError ?: sdStorageReturnError ?: modeSettingsReturnError
    }

    /**
     * loadPhotoSettings reads the current camera settings from the preferences and injects them into
     * the camera ...
     */
    private suspend fun loadPhotoSettings(skipSDLoad: Boolean): MMEError? {
        // Starts from the plain shoot mode and switches to high resolution only when the camera
        // offers it and HighResSetting is stored as true. A missing key or a false value keeps the
        // plain mode.
        var whichPhotoTypeOfPhoto = MMECameraShootPhotoMode.SHOOT_PHOTO
        // check for High Res
        if (camera.hasHighResOption) {
            if (MMEUserDefaults.instance.objectExists("HighResSetting") != false) {
                val highResSetting = MMEUserDefaults.instance.getBoolValue("HighResSetting")
                if (highResSetting) {
                    whichPhotoTypeOfPhoto = MMECameraShootPhotoMode.SHOOT_PHOTO_HIGH_RES
                }
            }
        }

        val cameraController = cameraControllerFlow.value
        val shootPhotoModeReturnError = if (cameraController != null) {
            awaitSetTheCameraShootPhotoMode(cameraController, whichPhotoTypeOfPhoto)
        } else {
            null
        }
        // Crashlytics breadcrumb, written whether or not the shoot photo mode call returned an
        // error.
        Firebase.crashlytics.log("set the camera shoot mode returned and continuing")
        // If user requests High Res and An error was encountered, try to go on anyway since High res
        // may not be supported
        if (whichPhotoTypeOfPhoto == MMECameraShootPhotoMode.SHOOT_PHOTO_HIGH_RES
            && shootPhotoModeReturnError != null) {
            // Both branches continue with loadPhotoSettingsNext, so the shoot photo mode result is
            // not passed back to loadSettings.
            return loadPhotoSettingsNext(skipSDLoad)
        } else {
            return loadPhotoSettingsNext(skipSDLoad)
        }
    }

    /**
     * loadPhotoSettingsNext reads the camera settings from the preferences and invokes them on the camera
     */
    private suspend fun loadPhotoSettingsNext(skipSDLoad: Boolean): MMEError? {
        var errorRet:MMEError? = null

        val cameraController = cameraControllerFlow.value
        // Stops any interval shooting on the camera before the photo settings below are changed.
        val stopIntervalReturnError = if (cameraController != null) {
            awaitStopInterval(cameraController)
        } else {
            null
        }

        // The aspect ratio sent is the one the camera already reports, so this call re-applies the
        // current value rather than a stored preference.
        val aspectRatioRet = loadAspectRatio()

        // Aspect-ratio failures matter only in high resolution mode. With hasHighResOption and a
        // stored true HighResSetting, the error is returned and every remaining photo setting is
        // skipped. Example: aspect ratio fails, camera has high res, HighResSetting is false, so
        // loadPhotoSettingsContinue still runs and its null is returned.
        if (aspectRatioRet != null && camera.hasHighResOption) {
            var highResSetting = false
            if (MMEUserDefaults.instance.objectExists("HighResSetting")) {
                highResSetting = MMEUserDefaults.instance.getBoolValue("HighResSetting")
                if (highResSetting) {
                    errorRet = aspectRatioRet
                } else {
                    errorRet = loadPhotoSettingsContinue(skipSDLoad)
                }
            } else {
                errorRet = loadPhotoSettingsContinue(skipSDLoad)
            }
        } else {
            errorRet = loadPhotoSettingsContinue(skipSDLoad)
        }
        return errorRet
    }

    /**
     * Sends photo format, sharpness, contrast and metering mode, then the user-controllable
     * settings, in that order. Each helper's error is ignored and this returns null, so once this
     * point is reached the photo path reports success.
     */
    private suspend fun loadPhotoSettingsContinue(skipSDLoad: Boolean): MMEError? {
        // photo format - either JPEG or RAW
        loadPhotoFileFormat()

        // Contrast and sharpness ...
        loadSharpness()
        loadContrast()

        /////////////////////////////////////////////////////////////
        // Start of Advanced/Extended Camera settings
        /////////////////////////////////////////////////////////////
        loadMeteringMode()
        loadUserControllableCameraSettings(skipSDLoad)
        return null
    }

    /**
     * With skipSDLoad set this ends before white balance, so none of white balance, focus,
     * exposure mode, shutter, aperture or ISO is sent.
     */
    private suspend fun loadUserControllableCameraSettings(skipSDLoad: Boolean) {
        if (skipSDLoad) {
            return
        }
        loadWhiteBalance()
        loadFocusMode()

        val cameraController = cameraControllerFlow.value
        // Capabilities are fetched only after white balance and focus have been sent, so those two
        // are applied even when the exposure settings below are skipped.
        val capabilities = if (cameraController != null) awaitGetCapabilities(cameraController) else null

        // Exposure settings need at least two exposure modes to choose from. A null capabilities
        // result, or a range with one or zero entries, stops here.
        if (capabilities == null
            || capabilities.exposureModeRange.count() <= 1
        ) {
            return
        }

        // Third-party cameras get white balance and focus but no exposure mode, shutter, aperture
        // or ISO values.
        if (camera.isThirdParty) {
            return
        }

        // Exposure mode and the shutter, aperture and ISO chain are sent only when the
        // subscription tier allows the camera modes feature. The inner check repeats the same
        // query just before the chain starts.
        if (MMEApplication.instance.subscriptionTierManager.doesTierAllow(
                SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE)
        ) {
            loadExposureMode()
            if (MMEApplication.instance.subscriptionTierManager.doesTierAllow(
                    SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE)
            ) {
                determineShutter(skipSDLoad)
            }
        }
    }

    /**
     * Third-party cameras keep their current storage location. For other cameras the controller is
     * told to store to the SD card, and that call's error is returned to loadSettings.
     */
    private suspend fun loadSDStorage(): MMEError? {
        if (camera.isThirdParty) {
            return null
        }
        // Set SD Card as the storage location
        val cameraController = cameraControllerFlow.value
        return if (cameraController != null) {
            awaitSetStorageToSDCard(cameraController)
        } else {
            null
        }
    }

    private suspend fun loadVideoSettings(): MMEError? {
        val cameraController = cameraControllerFlow.value
        return if (cameraController != null) {
            awaitStopVideoCapture(cameraController)
        } else {
            null
        }
    }

    /**
     * Sends shutter speed, then aperture, then ISO, each after the previous call has answered;
     * none of their errors is passed on to the caller.
     */
    private suspend fun determineShutter(skipSDLoad: Boolean) {
        loadShutterSpeed()
        determineAperture(skipSDLoad)
    }

    private suspend fun determineAperture(skipSDLoad: Boolean) {
        loadAperture()
        determineISO(skipSDLoad)
    }

    private suspend fun determineISO(skipSDLoad: Boolean) {
        loadISO()
    }

    /**
     * The stored integer is mapped through MMEExposureMode. A missing key, or a value that maps to
     * null, falls back to AUTO. The Timber line logs the raw stored integer under a fixed tag.
     */
    private suspend fun loadExposureMode(): MMEError? {
        var selectedExposureMode = MMEExposureMode.AUTO
        if (MMEUserDefaults.instance.objectExists("exposureModeSetting")) {
            val exposureModeSetting: Int = MMEUserDefaults.instance.getIntegerValue("exposureModeSetting")
            Timber.tag("TESTINGCAMERA").d("loadExposureMODE setting read as: " + exposureModeSetting)
            selectedExposureMode = MMEExposureMode(exposureModeSetting) ?: MMEExposureMode.AUTO
        }
        val cameraController = cameraControllerFlow.value
        return if (cameraController != null) {
            awaitSetTheExposureMode(cameraController, selectedExposureMode)
        } else {
            null
        }
    }

    /**
     * Only the raw values of SUNNY and CLOUDY are recognised; a missing key or any other stored
     * integer sends AUTO.
     */
    private suspend fun loadWhiteBalance(): MMEError? {
        var whiteBalanceMode: MMEWhiteBalance = MMEWhiteBalance.AUTO

        if (MMEUserDefaults.instance.objectExists("whiteBalanceSetting") != false) {
            val whiteBalanceSetting: Int = MMEUserDefaults.instance.getIntegerValue("whiteBalanceSetting")
            if( whiteBalanceSetting == MMEWhiteBalance.SUNNY.rawValue) {
                whiteBalanceMode = MMEWhiteBalance.SUNNY
            } else if( whiteBalanceSetting == MMEWhiteBalance.CLOUDY.rawValue) {
                whiteBalanceMode = MMEWhiteBalance.CLOUDY
            }
        }

        val cameraController = cameraControllerFlow.value
        return if (cameraController != null) {
            awaitSetTheWhiteBalance(cameraController, whiteBalanceMode)
        } else {
            null
        }
    }

    private suspend fun loadMeteringMode(): MMEError? {
        // Metering mode is not read from the settings; AVERAGE is always used
        val meteringMode: MMEMeteringMode = MMEMeteringMode.AVERAGE

        val cameraController = cameraControllerFlow.value
        return if (cameraController != null) {
            awaitSetTheMeteringMode(cameraController, meteringMode)
        } else {
            null
        }
    }

    private suspend fun loadSharpness(): MMEError? {
        //TODO: implement sharpness as settings page control and remove hard code here
        val cameraController = cameraControllerFlow.value
        return if (cameraController != null) {
            awaitSetTheSharpness(cameraController, 0)
        } else {
            null
        }
    }

    private suspend fun loadContrast(): MMEError? {
        //TODO: implement contrast as settings page control and remove hard code here
        val cameraController = cameraControllerFlow.value
        return if (cameraController != null) {
            awaitSetTheContrast(cameraController, 0)
        } else {
            null
        }
    }

    private suspend fun loadAspectRatio(): MMEError? {
        // Aspect ratio is determined by the camera itself so this call is
        // passing the aspect ratio that the camera is already configured with
        val cameraController = cameraControllerFlow.value
        return if (cameraController != null) {
            awaitSetTheAspectRatio(cameraController, camera.aspectRatio)
        } else {
            null
        }
    }

    /**
     * RAW is chosen from the same dataCaptureFormat key that loadSettings checks for "video"; any
     * value other than "raw" sends JPEG.
     */
    private suspend fun loadPhotoFileFormat(): MMEError? {
        var whichPhotoFormat: MMEPhotoFormat = MMEPhotoFormat.JPEG

        if (MMEUserDefaults.instance.getStringValue("dataCaptureFormat") == "raw") {
            whichPhotoFormat = MMEPhotoFormat.RAW
        }

        val cameraController = cameraControllerFlow.value
        return if (cameraController != null) {
            awaitSetThePhotoFileFormat(cameraController, whichPhotoFormat)
        } else {
            null
        }
    }

    /**
     * Shutter speed, ISO and aperture share one pattern: a stored integer is mapped through the
     * matching type, and a missing key or a null mapping falls back to the default constant named
     * on the first line.
     */
    private suspend fun loadShutterSpeed(): MMEError? {
        var mmeShutterSpeed = MMEShutterSpeed.MME_SHUTTER_SPEED1
        if (MMEUserDefaults.instance.objectExists("shutterSpeedSetting")) {
            val shutterSpeedSetting: Int = MMEUserDefaults.instance.getIntegerValue("shutterSpeedSetting")
            mmeShutterSpeed = MMEShutterSpeed(shutterSpeedSetting) ?: MMEShutterSpeed.MME_SHUTTER_SPEED1
        }

        val cameraController = cameraControllerFlow.value
        return if (cameraController != null) {
            awaitSetTheShutterSpeed(cameraController, mmeShutterSpeed)
        } else {
            null
        }
    }

    /**
     * Same pattern as shutter speed, with MMEISO_AUTO as the fallback when the isoSetting key is
     * missing or maps to null.
     */
    private suspend fun loadISO(): MMEError? {
        var mmeISO = MMEIsoMode.MMEISO_AUTO
        if (MMEUserDefaults.instance.objectExists("isoSetting")) {
            val isoSetting: Int = MMEUserDefaults.instance.getIntegerValue("isoSetting")
            mmeISO = MMEIsoMode(isoSetting) ?: MMEIsoMode.MMEISO_AUTO
        }

        val cameraController = cameraControllerFlow.value
        return if (cameraController != null) {
            awaitSetTheISO(cameraController, mmeISO)
        } else {
            null
        }
    }

    /**
     * Same pattern again, with MME_APERTURE_F1_DOT6 as the fallback when apertureSetting is
     * missing or maps to null.
     */
    private suspend fun loadAperture(): MMEError? {
        var mmeAperture = MMEAperture.MME_APERTURE_F1_DOT6
        if (MMEUserDefaults.instance.objectExists("apertureSetting")) {
            val apertureSetting: Int = MMEUserDefaults.instance.getIntegerValue("apertureSetting")
            mmeAperture = MMEAperture(apertureSetting) ?: MMEAperture.MME_APERTURE_F1_DOT6
        }

        val cameraController = cameraControllerFlow.value
        return if (cameraController != null) {
            awaitSetTheAperture(cameraController, mmeAperture)
        } else {
            null
        }
    }

    /**
     * When the tier blocks focus control, AUTO is sent and the stored focus preferences are not
     * read. Otherwise a stored non-zero focusModeSetting selects MANUAL, while a missing key or 0
     * selects AUTO. Whichever of the two focus calls fails is returned, though
     * loadUserControllableCameraSettings does not use it.
     */
    private suspend fun loadFocusMode(): MMEError? {
        var errorToReturn: MMEError? = null

        val featureManager = MMEApplication.instance.subscriptionTierManager
        if (!featureManager.doesTierAllow(SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE)) {
            // The subscription tier doesn't allow focus control, so lock the camera into auto focus
            val focusMode = MMEFocusMode.AUTO
            val cameraController = cameraControllerFlow.value
            var returnError: MMEError? = if (cameraController != null) {
                awaitSetTheFocusMode(cameraController, focusMode)
            } else {
                null
            }
            return returnError
        }

        var selectedFocusMode: MMEFocusMode = MMEFocusMode.AUTO // default to Auto focus

        // a stored non-zero focus mode selects MMEFocusMode.MANUAL (two camera calls)
        if (MMEUserDefaults.instance.objectExists("focusModeSetting") != false && MMEUserDefaults.instance.getIntegerValue("focusModeSetting") != 0) {
            selectedFocusMode = MMEFocusMode.MANUAL
        }

        val cameraController = cameraControllerFlow.value
        val returnError2 = if (cameraController != null) {
            awaitSetTheFocusMode(cameraController, selectedFocusMode)
        } else {
            null
        }

        // Example: a stored focusModeSetting of 2 sends MANUAL. If that call succeeds,
        // loadFocusRing runs; if it fails, the ring value is never sent and the focus mode error
        // is returned instead.
        if (returnError2 == null) {
            if (selectedFocusMode == MMEFocusMode.MANUAL) {
                errorToReturn = loadFocusRing()
            }
        } else {
            // Set the focus mode call failed
            errorToReturn = returnError2
        }
        return errorToReturn
    }

    /**
     * Re-checks the tier itself, so it returns null without touching the camera if focus control
     * is not allowed. A missing focusRingValueSetting also sends nothing. The stored integer is
     * passed to the controller unchanged.
     */
    private suspend fun loadFocusRing(): MMEError? {
        val featureManager = MMEApplication.instance.subscriptionTierManager
        if (!featureManager.doesTierAllow(SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE)) {
            // The subscription tier doesn't allow focus control
            return null
        }

        var returnError: MMEError? = null
        if (MMEUserDefaults.instance.objectExists("focusRingValueSetting") != false) {
            val focusRingValueSetting: Int = MMEUserDefaults.instance.getIntegerValue("focusRingValueSetting")
            val cameraController = cameraControllerFlow.value
            returnError = if (cameraController != null) {
                awaitSetTheFocusRingValue(cameraController, focusRingValueSetting)
            } else {
                null
            }
        }
        return returnError
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Coroutine wrappers for the camera controller calls
    ///////////////////////////////////////////////////////////////////////////////////////
    suspend fun awaitSetTheCameraMode(
        cameraController: MMECameraController,
        mmeCameraMode: MMECameraMode
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setTheCameraMode(mmeCameraMode, CameraModeCallback(continuation))
    }

    /**
     * Each wrapper suspends the calling coroutine until the continuation handed to its callback
     * object is resumed, turning the controller's callback API into a sequential result. If a
     * callback never resumes it, the caller stays suspended until its coroutine is cancelled.
     */
    private suspend fun awaitSetTheCameraShootPhotoMode(
        cameraController: MMECameraController,
        mmeCameraShootPhotoMode: MMECameraShootPhotoMode
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setTheCameraShootPhotoMode(mmeCameraShootPhotoMode, ShootPhotoModeCallback(continuation))
    }

    private suspend fun awaitSetTheSharpness(
        cameraController: MMECameraController,
        sharpness: Int
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setTheSharpness(sharpness, SharpnessCallback(continuation))
    }

    private suspend fun awaitSetTheContrast(
        cameraController: MMECameraController,
        contrast: Int
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setTheContrast(contrast, ContrastCallback(continuation))
    }

    private suspend fun awaitSetTheAspectRatio(
        cameraController: MMECameraController,
        aspectRatio: MMEAspectRatio
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setTheAspectRatio(aspectRatio, AspectRatioCallback(continuation))
    }

    private suspend fun awaitSetThePhotoFileFormat(
        cameraController: MMECameraController,
        photoFormat: MMEPhotoFormat
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setThePhotoFileFormat(photoFormat, PhotoFileFormatCallback(continuation))
    }

    private suspend fun awaitSetTheWhiteBalance(
        cameraController: MMECameraController,
        whiteBalance: MMEWhiteBalance
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setTheWhiteBalance(whiteBalance, AwaitSetTheWhiteBalanceCallback(continuation))
    }

    private suspend fun awaitSetTheMeteringMode(
        cameraController: MMECameraController,
        meteringMode: MMEMeteringMode
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setTheMeteringMode(meteringMode, MeteringModeCallback(continuation))
    }

    /**
     * Unlike the setters, this yields a capabilities object or null.
     * loadUserControllableCameraSettings treats null as a reason to skip every exposure setting.
     */
    private suspend fun awaitGetCapabilities(
        cameraController: MMECameraController
    ): MMECameraCapabilities? = suspendCancellableCoroutine { continuation ->
        cameraController.getCapabilities(CapabilitiesCallback(continuation))
    }

    private suspend fun awaitSetTheExposureMode(
        cameraController: MMECameraController,
        exposureMode: MMEExposureMode
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setTheExposureMode(exposureMode, ExposureModeCallback(continuation))
    }

    private suspend fun awaitSetTheShutterSpeed(
        cameraController: MMECameraController,
        shutterSpeed: MMEShutterSpeed
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setTheShutterSpeed(shutterSpeed, ShutterSpeedCallback(continuation))
    }

    private suspend fun awaitSetTheISO(
        cameraController: MMECameraController,
        isoMode: MMEIsoMode
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setTheISO(isoMode, IsoCallback(continuation))
    }

    private suspend fun awaitSetTheAperture(
        cameraController: MMECameraController,
        aperture: MMEAperture
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setTheAperture(aperture, ApertureCallback(continuation))
    }

    private suspend fun awaitSetTheFocusMode(
        cameraController: MMECameraController,
        focusMode: MMEFocusMode
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setTheFocusMode(focusMode, FocusModeCallback(continuation))
    }

    private suspend fun awaitSetTheFocusRingValue(
        cameraController: MMECameraController,
        value: Int
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setTheFocusRingValue(value, FocusRingValueCallback(continuation))
    }

    /**
     * Public like awaitSetTheCameraMode. Its callback receives this loader as well as the
     * continuation, and its result becomes loadSDStorage's return value.
     */
    suspend fun awaitSetStorageToSDCard(
        cameraController: MMECameraController
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.setStorageToSDCard(StorageToSdCardCallback(continuation, this))
    }

    private suspend fun awaitStopInterval(
        cameraController: MMECameraController
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.stopInterval(AwaitStopIntervalCallback(continuation))
    }

    /**
     * Used only by the video path; its result becomes the mode-specific error that loadSettings
     * returns when no earlier error occurred.
     */
    private suspend fun awaitStopVideoCapture(
        cameraController: MMECameraController
    ): MMEError? = suspendCancellableCoroutine { continuation ->
        cameraController.stopVideoCapture(AwaitStopVideoCaptureCallback(continuation))
    }

}
