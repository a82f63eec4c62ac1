/*
 * Connects the app's camera-controller contract to a DJI camera, which it drives through the
 * camera keys and key manager of the DJI mobile SDK. At construction it subscribes to camera keys
 * and turns their values into three observable streams: the SD card state, an exposure summary
 * string together with an exposure settings object, and a shared stream of one-off camera events
 * such as a shot starting or a new media file appearing. Getters and setters each read or write
 * one key and report back through a completion callback or a resumed coroutine, converting values
 * with the conversion utilities on the way. The live preview works by handing a SurfaceView's
 * surface to the SDK's camera stream manager. getCapabilities reads four range keys in parallel
 * and waits for them under a timeout timer.
 */
package com.pridevan.com.version5.components.cameracontroller

import android.graphics.SurfaceTexture
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View

import com.pridevan.com.version5.MMEDJIV5ConversionUtilities
import com.pridevan.com.version5.components.mediamanager.DJIV5MediaFile
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraCapabilities
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMEMediaFileType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMESDCardSate
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMEVideoSource
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMECameraMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMECameraShootPhotoMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEExposureSettings
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEFocusMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEMeteringMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEPhotoFormat
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEShutterSpeed
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEWhiteBalance
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraSharedEvent
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.camera.CameraExposureCompensation
import dji.sdk.keyvalue.value.camera.CameraFlatMode
import dji.sdk.keyvalue.value.camera.CameraFocusMode
import dji.sdk.keyvalue.value.camera.CameraISO
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraShootPhotoMode
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import dji.sdk.keyvalue.value.camera.CameraStorageLocation
import dji.sdk.keyvalue.value.camera.CameraWhiteBalanceInfo
import dji.sdk.keyvalue.value.camera.DCFCameraType
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.DoublePoint2D
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.listen
import dji.v5.et.set
import dji.v5.manager.KeyManager
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.interfaces.ICameraStreamManager

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

/**
 * Every key listener below is registered with this object as holder. All state changes happen
 * inside SDK callbacks rather than coroutines, so they use plain StateFlow writes, update and
 * tryEmit, never suspending emits.
 */
class DJIV5CameraController : MMECameraController() {

    /**
     * The view whose surface is attached to the camera stream. initVideoPreview sets it, and
     * cleanVideoPreview or surfaceDestroyed clears it.
     */
    var fpvSurfaceView : SurfaceView? = null
    /**
     * Null until the first storage report arrives. After that it holds the last SD card entry
     * seen, or an empty MMESDCardSate when a report lists no SD card.
     */
    private val _sdCardState = MutableStateFlow<MMESDCardSate?>(null)
    override val sdCardState: StateFlow<MMESDCardSate?> = _sdCardState.asStateFlow()

    /**
     * Holds the summary built by sendExposureStrToObservers. It stays empty, not at the dash
     * placeholders, until the first exposure value arrives.
     */
    private val _exposureStringFlow = MutableStateFlow("")
    override val exposureStringFlow: StateFlow<String> = _exposureStringFlow.asStateFlow()

    /**
     * Each listener changes only its own fields through update, which reapplies the copy if
     * another writer got in first. This way, concurrent key callbacks do not overwrite each
     * other's fields.
     */
    private val _exposureSettingsFlow = MutableStateFlow(MMEExposureSettings())
    override val exposureSettingsFlow: StateFlow<MMEExposureSettings> = _exposureSettingsFlow.asStateFlow()

    /**
     * There is no replay, so events emitted while nobody collects are lost. The 64-slot buffer
     * lets tryEmit succeed without suspending until that many events wait on a slow collector;
     * after that, tryEmit returns false and the event is dropped.
     */
    private val _cameraSharedEventsFlow = MutableSharedFlow<MMECameraSharedEvent>(extraBufferCapacity = 64)
    override val cameraEventsSharedFlow: SharedFlow<MMECameraSharedEvent> = _cameraSharedEventsFlow.asSharedFlow()

    /**
     * Kept in a field so that the range callbacks in getCapabilities can stop it once their ranges
     * are in. Each getCapabilities call replaces it with a new timer.
     */
    private var capabilitiesTimer : MMETimer? = null

    /**
     * These four pieces make up the exposure string. Each keeps "--" until its own key reports, so
     * an early summary can read "-- ISO -- -- --".
     */
    private var shutterSpeedStr : String = "--"
    private var apertureStr : String = "--"
    private var isoStr : String = "--"
    private var expCompensationStr : String = "--"

    /**
     * Display name reported by the camera. The media naming code checks whether it contains
     * "spectral", ignoring case, to choose the multispectral file-name pattern.
     */
    private var name : String? = ""

    var firmwareVersionStr: String? = null
    /**
     * Filled asynchronously by getSerialNumber. It stays null until that call's reply brings a
     * non-null value.
     */
    var serialNumber : String? = null

    /**
     * Most keys are wired the same way: a one-off get seeds the current value, cancelListen runs
     * on the key, and a listener then pushes each later value into the fields and flows. The get
     * reply and the listener share one handler and can arrive in either order, so whichever comes
     * last decides the published value.
     */
    init {
        // Only true values are forwarded. Collectors see an event when shooting becomes true and
        // nothing when it goes back to false.
        CameraKey.KeyIsShootingPhoto.create().listen(this) { isShootingPhoto ->
            if (isShootingPhoto == true) {
                _cameraSharedEventsFlow.tryEmit(MMECameraSharedEvent.ShootingPhoto)
            }
        }
        // This value is only logged and never reaches a flow.
        CameraKey.KeyIsShootingSinglePhotoInRAWFormat.create().listen(this) { israw ->
            Timber.tag("FATAL").d("DJIV5CameraController: KeyIsShootingSinglePhotoInRAWFormat: $israw")
        }

        Timber.tag("TESTINGV5CAM").d("set up delegate")

        // The shutter speed listener below is registered without the immediate-value flag used
        // further down, so this get supplies the value current at construction. A failed get is
        // ignored, and the text keeps "--" until the value changes.
        CameraKey.KeyShutterSpeed.create().get({ shutterSpeed ->
            shutterSpeed?.let { handleShutterSpeed(it) }
        }, {})

        CameraKey.KeyShutterSpeed.create().cancelListen()
        // Later shutter speed changes go through the same handler as the seed. That handler
        // updates both the settings flow and the summary string.
        CameraKey.KeyShutterSpeed.create().listen(this) { shutterSpeed ->
            shutterSpeed?.let { handleShutterSpeed(it) }
        }

        // Seeds the aperture the same way. handleAperture writes both the aperture text and the
        // converted aperture in the settings flow.
        CameraKey.KeyAperture.create().get({ aperture ->
            aperture?.let { handleAperture(it) }
        }, {

        })

        CameraKey.KeyAperture.create().cancelListen()
        CameraKey.KeyAperture.create().listen(this) { aperture ->
            aperture?.let { handleAperture(it) }
        }

        // isoStr is written only here, from the iso field of the exposure settings. The KeyISO get
        // and listener below update the settings flow but not this text.
        CameraKey.KeyExposureSettings.create().cancelListen()
        CameraKey.KeyExposureSettings.create().listen(this) { exposureSettings ->
            exposureSettings?.let { exp ->
                this.isoStr = exp.iso.toString()
                // Republishes the whole string so that the ISO change appears even when no other
                // piece changed.
                sendExposureStrToObservers()
            }
        }

        // The camera's exposure mode, focus mode, focus ring and white balance, now and as they
        // change, go into the settings flow.
        CameraKey.KeyExposureMode.create().listen(this, true) { mode ->
            mode?.let { m -> _exposureSettingsFlow.update { it.copy(exposureMode = MMEDJIV5ConversionUtilities.convertExposureMode(m)) } }
        }
        CameraKey.KeyCameraFocusMode.create().listen(this, true) { mode ->
            mode?.let { m -> _exposureSettingsFlow.update { it.copy(focusMode = MMEDJIV5ConversionUtilities.convertFocusMode(m)) } }
        }
        CameraKey.KeyCameraFocusRingValue.create().listen(this, true) { ring ->
            ring?.let { r -> _exposureSettingsFlow.update { it.copy(focusRingValue = r) } }
        }
        CameraKey.KeyWhiteBalance.create().listen(this, true) { wb ->
            wb?.let { w -> _exposureSettingsFlow.update { it.copy(whiteBalance = MMEDJIV5ConversionUtilities.convertWhiteBalance(w.whiteBalanceMode)) } }
        }

        // Seeds ISO into the settings flow only. handleISOUpdate leaves the exposure string alone.
        CameraKey.KeyISO.create().get({ iso ->
            iso?.let { handleISOUpdate(iso)  }
        }, {

        })

        CameraKey.KeyISO.create().cancelListen()
        CameraKey.KeyISO.create().listen(this) { iso ->
            iso?.let { handleISOUpdate(it)
                Timber.tag("TESTINGISO").d("key exposure KEY ISO LISTEN " + iso)
            }
        }

        // Seeds the exposure compensation text. Its listener is registered further down, after the
        // display name listener.
        CameraKey.KeyExposureCompensation.create().get({ exposureCompensation ->
            exposureCompensation?.let { handleExposureCompensation(exposureCompensation) }
        }, {
        })

        CameraKey.KeyDisplayName.create().cancelListen()
        // The name is only stored here and read later when a new media file is named. A null value
        // keeps the previous name.
        CameraKey.KeyDisplayName.create().listen(this) { name ->
            name?.let {
                this.name = it
            }
        }

        CameraKey.KeyExposureCompensation.create().cancelListen()
        CameraKey.KeyExposureCompensation.create().listen(this) { exposureCompensation ->
            exposureCompensation?.let { handleExposureCompensation(exposureCompensation) }
        }

        CameraKey.KeyCameraStorageInfoState.create().cancelListen()
        // A null report leaves the SD card state as it was. A non-null report is walked in full,
        // so if it lists several SD card entries the last one wins.
        CameraKey.KeyCameraStorageInfoState.create().listen(this) { storage ->
            var sdCardStorageStateSet = false
            storage?.let { storage ->
                storage.storageInfos.forEach {
                    Timber.tag("TESTINGV5CAM").d("KeyCameraStorageInfo state returned storageInfo locataion = " + it.storageType)
                    if (it.storageType == CameraStorageLocation.SDCARD) {
                        _sdCardState.value = MMEDJIV5ConversionUtilities.convertStorageState(it)
                        sdCardStorageStateSet = true
                    }
                }
                // When a report contains no SD card entry, the state is reset to a default
                // MMESDCardSate instead of keeping an earlier card's state.
                if (!sdCardStorageStateSet) {
                    _sdCardState.value = MMESDCardSate()
                }
            }
        }

        CameraKey.KeyNewlyGeneratedMediaFile.create().cancelListen()
        // Turns the SDK's record of a newly generated file into a file name built from its
        // creation time, directory and file numbers, DCF type and media type. It then emits that
        // name inside a DJIV5MediaFile as CameraGeneratedNewMedia.
        CameraKey.KeyNewlyGeneratedMediaFile.create().listen(this) { mediaFile ->
            mediaFile?.let { mediaFile ->
                Timber.tag("TESTINGMEDIA").d("newMedia generated file source: ${mediaFile.file_source}")

                // Month, day, hour, minute and second are zero-padded to two digits by hand. For
                // example, month 7 becomes "07" while 11 stays "11". The year is used as it is.
                val month = mediaFile.createTime.month
                var monthStr = month.toString()
                if (month < 10) {
                    monthStr = "0" + month
                }
                var dayStr = mediaFile.createTime.day.toString()
                if (mediaFile.createTime.day < 10) {
                    dayStr = "0" + mediaFile.createTime.day.toString()
                }
                var hourStr = mediaFile.createTime.hour.toString()
                if (mediaFile.createTime.hour < 10) {
                    hourStr = "0" + mediaFile.createTime.hour.toString()
                }
                var minuteStr = mediaFile.createTime.minute.toString()
                if (mediaFile.createTime.minute < 10) {
                    minuteStr = "0" + mediaFile.createTime.minute.toString()
                }
                var secondStr = mediaFile.createTime.second.toString()
                if (mediaFile.createTime.second < 10) {
                    secondStr = "0" + mediaFile.createTime.second.toString()
                }

                // Pads the file number to four digits, so 42 becomes "0042". A number with more
                // than four digits is kept whole, because %04d only pads and never cuts.
                val shortIndex = String.format("%04d", mediaFile.file_no)
                Timber.tag("TESTINGMedia").d("directoryNumber = " + mediaFile.file_no + ", with shortIndex from mapilot = " + shortIndex)

                // Standard pattern: "DJI_", then year, month, day, hour, minute and second with no
                // separators, then "_" and the padded file number. A suffix and an extension are
                // appended below. For example, file 42 stored as a JPEG gives
                // DJI_<yyyyMMddHHmmss>_0042_V.JPG.
                var baseName = "DJI_" + mediaFile.createTime.year + monthStr + dayStr + hourStr + minuteStr + secondStr + "_" + shortIndex
                var isSpec = false

                // The spectral pattern is picked when the stored name contains "spectral" in any
                // letter case. A null name keeps the standard pattern.
                name?.let { name ->
                    if (name.lowercase().contains("spectral")) {
                        isSpec = true
                    }
                }
                // The spectral pattern drops the seconds and uses the directory number and the
                // unpadded file number. For example, directory 100 and file 7 give
                // DJI_<yyyyMMddHHmm>_100_7 before the band suffix.
                if (isSpec) {
                    // multispectral cameras name files by directory and file number plus a band suffix
                    baseName = "DJI_" + mediaFile.createTime.year + monthStr + dayStr + hourStr + minuteStr + "_" + mediaFile.dir_no + "_" + mediaFile.file_no
                    // Each listed DCF type maps to one suffix. UNKNOWN gets "_D", and any unlisted
                    // type gets "_X", so every spectral name ends with a suffix.
                    if (mediaFile.dcf_type == DCFCameraType.G) {
                        baseName = baseName + "_G"
                    } else if (mediaFile.dcf_type == DCFCameraType.R) {
                        baseName = baseName + "_MS_R"
                    } else if (mediaFile.dcf_type == DCFCameraType.NIR) {
                        baseName = baseName + "_MS_NIR"
                    } else if (mediaFile.dcf_type == DCFCameraType.NDVI) {
                        baseName = baseName + "_F"
                    } else if (mediaFile.dcf_type == DCFCameraType.RE) {
                        baseName = baseName + "_MS_RE"
                    } else if (mediaFile.dcf_type == DCFCameraType.RGB) {
                        baseName = baseName + "_RGB"
                    } else if (mediaFile.dcf_type == DCFCameraType.INFRARED) {
                        baseName = baseName + "_INF"
                    } else if (mediaFile.dcf_type == DCFCameraType.ZOOM) {
                        baseName = baseName + "_ZOOM"
                    } else if (mediaFile.dcf_type == DCFCameraType.WIDE) {
                        baseName = baseName + "_WIDE"
                    } else if (mediaFile.dcf_type == DCFCameraType.SUPER_RESOLUTION) {
                        baseName = baseName + "_SUPER"
                    } else if (mediaFile.dcf_type == DCFCameraType.SCREEN) {
                        baseName = baseName + "_SCREEN"
                    } else if (mediaFile.dcf_type == DCFCameraType.UNKNOWN) {
                        baseName = baseName + "_D"
                    } else {
                        baseName = baseName + "_X"
                    }
                }
                else {
                    // Non-spectral cameras always get "_V", whatever the DCF type.
                    baseName = baseName + "_V"
                }

                // Extension by media type: JPEG gives .JPG, DNG gives .RAW, MOV gives .mov, MP4
                // gives .mp4 and TIFF gives .TIF. Any other type leaves the name without an
                // extension.
                if (mediaFile.type == MediaFileType.JPEG) {
                    baseName = baseName + ".JPG"
                } else if (mediaFile.type == MediaFileType.DNG) {
                    baseName = baseName + ".RAW"
                } else if (mediaFile.type == MediaFileType.MOV) {
                    baseName = baseName + ".mov"
                } else if (mediaFile.type == MediaFileType.MP4) {
                    baseName = baseName + ".mp4"
                } else if (mediaFile.type == MediaFileType.TIFF) {
                    baseName = baseName + ".TIF"
                }

                // The file size is widened to Long, and the creation time is passed in its string
                // form alongside the built name.
                val file = DJIV5MediaFile(baseName, mediaFile.fileSize.toLong(), mediaFile.createTime.toString(), MMEMediaFileType.JPEG)

                Timber.tag("TESTINGNIR").d("DJIV5Camera: generated new file: " + mediaFile + " " + baseName + ", " + mediaFile.createTime)
                // tryEmit never suspends inside the SDK callback. With no collector present, the
                // event is dropped.
                _cameraSharedEventsFlow.tryEmit(MMECameraSharedEvent.CameraGeneratedNewMedia(file))
            }
        }

    }

    /**
     * Updates both outputs for an aperture: first the text piece of the summary string, then the
     * converted value in the settings flow.
     */
    private fun handleAperture(aperture: CameraAperture) {
        apertureStr = DJIV5CameraConversionUtilities.getApertureStr(aperture)
        sendExposureStrToObservers()
        _exposureSettingsFlow.update { it.copy(aperture = MMEDJIV5ConversionUtilities.convertAperture(aperture)) }
    }

    /**
     * Changes only the summary string. This handler does not store exposure compensation in the
     * settings flow.
     */
    private fun handleExposureCompensation(exposureCompensation: CameraExposureCompensation) {
        expCompensationStr = DJIV5CameraConversionUtilities.getCompensationStr(exposureCompensation)
        sendExposureStrToObservers()
        Timber.tag("TESTINGV5CAM").d("ExposureCompensation was updated " + expCompensationStr)
    }

    /**
     * Writes the converted ISO into the settings flow only. The ISO text in the summary comes from
     * the exposure settings listener, so the logged isoStr can lag behind this value.
     */
    private fun handleISOUpdate(iso: CameraISO) {
        _exposureSettingsFlow.update { it.copy(iso = MMEDJIV5ConversionUtilities.convertISO(iso))}
        Timber.tag("TESTINGV5CAM").d("ISO was updated " + isoStr)
    }

    /**
     * Used when the camera lacks flat-mode support. The shoot photo mode is first set to NORMAL.
     * Only after that succeeds is the camera mode switched to high resolution, and only if high
     * resolution was requested; every other mode ends with NORMAL alone. A failure at either step
     * reports the SDK's error description, and success reports null.
     */
    private fun handleShootPhotoModeForNonFlat(mode: MMECameraShootPhotoMode, completionHandler: (String?) -> Unit) {
        CameraKey.KeyShootPhotoMode.create().set(CameraShootPhotoMode.NORMAL, {
            if (mode == MMECameraShootPhotoMode.SHOOT_PHOTO_HIGH_RES) {
                CameraKey.KeyCameraMode.create().set(CameraMode.PHOTO_HIGH_RESOLUTION, {
                    Timber.tag("TESTINGV5").d("CameraMode set successfully")
                    completionHandler(null)
                }, {
                    Timber.tag("TESTINGV5").d("CameraMode set failed")
                    completionHandler(it.description())
                })
            }
            else {
                completionHandler(null)
            }

        }, {
            completionHandler(it.description())
        })
    }

    /**
     * Updates the shutter speed, the exposure time derived from it and the summary text in one
     * pass. The speed and the time go into a single copy, so collectors never see one without the
     * other.
     */
    private fun handleShutterSpeed(shutterSpeed: CameraShutterSpeed) {
        val mmeShutterSpeed = MMEDJIV5ConversionUtilities.convertShutterSpeed(shutterSpeed)
        _exposureSettingsFlow.update { it.copy(shutterSpeed = mmeShutterSpeed, exposureTime = MMECameraUtilities.getShutterSpeedFrom(mmeShutterSpeed)) }
        shutterSpeedStr = DJIV5CameraConversionUtilities.getShutterSpeedString(shutterSpeed)
        sendExposureStrToObservers()
    }

    /**
     * Joins the pieces as "<shutter> ISO <iso> <aperture> <compensation>". If only the aperture
     * text A is known, the result is "-- ISO -- A --".
     */
    private fun sendExposureStrToObservers() {
        var str : String = shutterSpeedStr + " ISO " + isoStr + " " + apertureStr + " " + expCompensationStr
        _exposureStringFlow.value = str
    }

    /**
     * Detaches the stored surface from the camera stream and drops the view reference; it always
     * returns null.
     */
    override suspend fun cleanVideoPreview() : MMEError? {
        Firebase.crashlytics.log("clean video preview")
        Timber.tag("TESTINGSURFACE").d("DJIV5Camera: cleanVideoPreview - surfaceVie is null and videoCodec destroyed")
        // Removes the surface from the camera stream only if a view is still stored. Once
        // surfaceDestroyed has cleared the field, there is nothing to remove here.
        fpvSurfaceView?.holder?.surface?.let { MediaDataCenter.getInstance().cameraStreamManager.removeCameraStreamSurface(it) }
        fpvSurfaceView = null
        return null
    }

    /**
     * Reads the focus mode first, then sets the focus target at the point; a failed mode read is
     * treated as auto. In auto mode, success emits CameraFocused with no message. In any other
     * mode, success emits the manual-focus toast text with the flag true. A failed target set
     * emits "Focus error" with the flag false.
     */
    override fun focus(point: MMEPoint) {
        getTheFocusMode { errorStr, mode ->
            fun runTheFocus(isAutoFocus: Boolean) {
                // The point's x and y are passed to the SDK as they are, with no scaling here.
                CameraKey.KeyCameraFocusTarget.create().set(DoublePoint2D(point.x, point.y), {
                    if (isAutoFocus) {
                        _cameraSharedEventsFlow.tryEmit(MMECameraSharedEvent.CameraFocused(null, false))
                    }
                    else {
                        val focusFailedStr = MMEApplication.getInstance().resources.getString(R.string.camera_focus_failed_manual_toast)
                        _cameraSharedEventsFlow.tryEmit(MMECameraSharedEvent.CameraFocused(focusFailedStr, true))
                    }
                }, {
                    _cameraSharedEventsFlow.tryEmit(MMECameraSharedEvent.CameraFocused("Focus error", false))

                })
            }
            if (errorStr != null) {
                runTheFocus(true)
            }
            else {
                if (mode == MMEFocusMode.AUTO) {
                    runTheFocus(true)
                }
                else {
                    runTheFocus(false)
                }
            }
        }
    }

    override fun formatSDCard(completionHandler: (String?) -> Unit) {
        // Runs the format storage action on the SD card location. The handler gets null on success
        // or the SDK's error description on failure.
        KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyFormatStorage), CameraStorageLocation.SDCARD,
            object : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
                override fun onSuccess(emptyMsg: EmptyMsg?) {
                    completionHandler(null)
                }

                override fun onFailure(error: IDJIError) {
                    completionHandler(error.description())
                }
            }
        )
    }

    /**
     * Always passes an aperture. It is the converted camera value when the read works, or F2 with
     * "unavailable" when the value is null or the read fails, so callers must check the second
     * argument before trusting the first.
     */
    override fun getAperture(completionHandler: (MMEAperture?, String?) -> Unit) {
        val key = CameraKey.KeyAperture.create()
        key.get({ cameraAperture ->
            cameraAperture?.let {
                completionHandler(MMEDJIV5ConversionUtilities.convertAperture(it), null)
            } ?: run {
                completionHandler(MMEAperture.MME_APERTURE__F2, "unavailable")
            }
        }, {
            completionHandler(MMEAperture.MME_APERTURE__F2, "unavailable")
        })
    }



    /**
     * Reads four range keys in parallel into one capabilities object. Each reply sets its done
     * flag, and the reply that completes the set calls the handler. Failed or null replies set
     * nothing, so in that case the timer ends the wait and reports whatever arrived. The error
     * argument is always null.
     */
    override fun getCapabilities(completionHandler: (MMECameraCapabilities?,String?) -> Unit) {

        // Captured by all four callbacks and by the timer. They stop a repeated reply for the same
        // key from applying again and keep the handler from being called twice.
        var exposureModeDone = false
        var shutterSpeedDone = false
        var apertureDone = false
        var isoDone = false

        var capabilities = MMECameraCapabilities()

        val exposureModeKey = CameraKey.KeyExposureModeRange.create()
        // Whenever this key answers with a non-null array, the exposure modes are fixed to auto,
        // shutter priority, aperture priority and manual. The array itself is only counted for the
        // log.
        exposureModeKey.get({ modeArray->
            modeArray?.takeIf { !exposureModeDone }?.let { array ->
                capabilities.exposureModeRange.add(MMEExposureMode.AUTO)
                capabilities.exposureModeRange.add(MMEExposureMode.SHUTTER_PRIORITY)
                capabilities.exposureModeRange.add(MMEExposureMode.APERTURE_PRIORITY)
                capabilities.exposureModeRange.add(MMEExposureMode.MANUAL)
                Timber.tag("TESTINGEXPOSUSREMODE").d("mode array count = " + array.size)
                exposureModeDone = true
                // This branch does not stop the timer. If it finishes last, the timer still fires,
                // but its flag check then finds all four done and does nothing.
                if (exposureModeDone && shutterSpeedDone && apertureDone && isoDone) {
                    completionHandler(capabilities, null)
                }

            }
        }, {
        })

        val shutterSpeedKey = CameraKey.KeyShutterSpeedRange.create()
        shutterSpeedKey.get({ shutterSpeedArray->
            shutterSpeedArray?.takeIf { !shutterSpeedDone }?.let { array ->
                capabilities.shutterSpeedRange = MMEDJIV5ConversionUtilities.convertShutterSpeedRange(array)
                shutterSpeedDone = true
                Timber.tag("TESTINGEXPOSUSREMODE").d("shutter speed array count = " + capabilities.shutterSpeedRange.count())

                if (exposureModeDone && shutterSpeedDone && apertureDone && isoDone) {
                    capabilitiesTimer?.stop()
                    completionHandler(capabilities, null)
                }
            }
        }, {

        })

        val apertureKey = CameraKey.KeyCameraApertureRange.create()
        apertureKey.get({apertureArray->
            apertureArray?.takeIf { !apertureDone }?.let { array ->

                for (aperture in array) {
                    Timber.tag("TESTINGV5CAM").d("aperture ranger = " + aperture)
                }
                capabilities.apertureRange = MMEDJIV5ConversionUtilities.convertApertureRange(array)
                apertureDone = true
                Timber.tag("TESTINGEXPOSUSREMODE").d("aperture array count = " + capabilities.apertureRange.size)

                if (exposureModeDone && shutterSpeedDone && apertureDone && isoDone) {
                    capabilitiesTimer?.stop()
                    completionHandler(capabilities, null)
                }
            }
        }, {

        })



        val isoKey = CameraKey.KeyISORange.create()
        isoKey.get({isoArray->
            isoArray?.takeIf { !isoDone }?.let { array ->
                capabilities.isoRange =  MMEDJIV5ConversionUtilities.convertISORange(array)
                // Auto is inserted at index 0, so it always comes first, ahead of the converted
                // ISO range.
                capabilities.isoRange.add(0, MMEIsoMode.MMEISO_AUTO)
                isoDone = true
                Timber.tag("TESTINGEXPOSUSREMODE").d("iso array count = " + capabilities.isoRange.size)

                if (exposureModeDone && shutterSpeedDone && apertureDone && isoDone) {
                    capabilitiesTimer?.stop()
                    completionHandler(capabilities, null)
                }
            }
        }, {

        })

        capabilitiesTimer = MMETimer()
        // When the delay of 5 * 1000 ends with any range still missing, the handler is called once
        // with the partial capabilities. Missing ranges keep whatever MMECameraCapabilities starts
        // with.
        capabilitiesTimer?.startDelay(5* 1000, {
            if (!exposureModeDone || !shutterSpeedDone || !apertureDone || !isoDone) {
                Timber.tag("TESTING").d("DJIV5Camera: getCapabilities timed out! moving on....")

                // Setting all flags here makes any range reply arriving later skip its update,
                // so completion is reported only once.
                exposureModeDone = true
                shutterSpeedDone = true
                apertureDone = true
                isoDone = true
                completionHandler(capabilities, null)
            }
        })
    }

    /**
     * Suspends until the exposure mode read answers. A null value resumes with UNKOWN and a
     * BUILD_ERROR saying "null return". A failed read resumes with UNKOWN and the SDK's error
     * description. The isActive checks skip the resume when the caller was already cancelled,
     * because the SDK callback still runs.
     */
    override suspend fun getExposureMode(): Pair<MMEExposureMode, MMEError?> = suspendCancellableCoroutine { continuation ->
        val key = CameraKey.KeyExposureMode.create()
        key.get({ exposureMode ->
            exposureMode?.let {
                if (continuation.isActive) {
                    continuation.resume(Pair(MMEDJIV5ConversionUtilities.convertExposureMode(it), null))
                }
            } ?: kotlin.run {
                if (continuation.isActive) {
                    continuation.resume(Pair(MMEExposureMode.UNKOWN, MMEError(MMEErrorCode.BUILD_ERROR, "null return")))
                }
            }
        }, {
            if (continuation.isActive) {
                continuation.resume(Pair(MMEExposureMode.UNKOWN, MMEError(MMEErrorCode.BUILD_ERROR, it.description())))
            }
        })
    }

    /**
     * Falls back to ISO auto with "unknown iso" for a null value, or with "failed" for a failed
     * read. Auto can therefore be either a real reading or a fallback, and only the second
     * argument tells which.
     */
    override fun getISO(completionHandler: (MMEIsoMode?, String?) -> Unit) {
        val key = CameraKey.KeyISO.create()
        key.get({ isoMode ->
            isoMode?.let {
                completionHandler(MMEDJIV5ConversionUtilities.convertISO(it), null)
            } ?: kotlin.run {
                completionHandler(MMEIsoMode.MMEISO_AUTO,"unknown iso")
            }
        }, {
            completionHandler(MMEIsoMode.MMEISO_AUTO,"failed")
        })
    }

    /**
     * On a null value or a failed read, this passes MME_SHUTTER_SPEED1 with "unavailable" or
     * "none".
     */
    override fun getShutterSpeed(completionHandler: (MMEShutterSpeed?, String?) -> Unit) {
        val key = CameraKey.KeyShutterSpeed.create()
        key.get({ cameraShutterSpeed ->
            cameraShutterSpeed?.let {
                completionHandler(MMEDJIV5ConversionUtilities.convertShutterSpeed(it), null)
            } ?: run {
                completionHandler(MMEShutterSpeed.MME_SHUTTER_SPEED1, "unavailable")
            }
        }, {
            completionHandler(MMEShutterSpeed.MME_SHUTTER_SPEED1,"none")
        })
    }


    /**
     * A null mode or a failed read reports AUTO together with an error string. focus relies on the
     * error string to take its auto branch.
     */
    override fun getTheFocusMode(completionHandler: (String?, MMEFocusMode) -> Unit) {
        val key = CameraKey.KeyCameraFocusMode.create()
        key.get({
            if (it != null) {
                Timber.tag("TESTINGFOCUS").d("Successfully found focus mode as: " + it)
                completionHandler(null, MMEDJIV5ConversionUtilities.convertFocusMode(it))
            } else {
                completionHandler("unknown value", MMEFocusMode.AUTO)
            }
        }, {
            completionHandler("failed", MMEFocusMode.AUTO)
        })
    }


    /**
     * Converts the ring maximum to Int. On a null or failed read it reports 0 with an error
     * string, so a 0 without an error is a real value.
     */
    override fun getTheFocusRingUpperValue(completionHandler: (Int?, String?) -> Unit) {
        val key = CameraKey.KeyCameraFocusRingMaxValue.create()
        key.get({
            if (it != null) {
                val ret = it.toInt()
                Timber.tag("TESTINGFOCUS").d("Succesfully got focus ring upper value as " + ret)
                completionHandler(ret, null)
            }
            else {
                Timber.tag("TESTINGFOCUS").d("ERROR getting focus upper ring upper value")
                completionHandler(0, "unkown value")
            }
        }, {
            Timber.tag("TESTINGFOCUS").d("ERROR getting focus upper ring upper value: " + it)
            completionHandler(0, "no value")
        })
    }

    /**
     * Same pattern for the current ring position: the value as Int, or 0 with "unkown value" or
     * "no value".
     */
    override fun getTheFocusRingValue(completionHandler: (Int?, String?) -> Unit) {
        val key = CameraKey.KeyCameraFocusRingValue.create()
        key.get({
            if (it != null) {
                val ret = it.toInt()
                Timber.tag("FocusSetting").d("Succesfully got focus ring value as " + ret)
                completionHandler(ret, null)
            }
            else {
                Timber.tag("FocusSetting").d("ERROR getting focus ring value")
                completionHandler(0, "unkown value")
            }
        }, {
            Timber.tag("focusSetting").d("ERROR getting focus ring value: " + it)
            completionHandler(0, "no value")
        })
    }

    /**
     * Only the mode inside the white balance info is converted. A null or failed read reports
     * UNKOWN with an error string.
     */
    override fun getTheWhiteBalance(completionHandler: (MMEWhiteBalance?, String?) -> Unit) {
        val key = CameraKey.KeyWhiteBalance.create()
        key.get({ whiteBalanceMode ->
            whiteBalanceMode?.let {
                completionHandler(MMEDJIV5ConversionUtilities.convertWhiteBalance(it.whiteBalanceMode), null)
            } ?: kotlin.run {
                completionHandler(MMEWhiteBalance.UNKOWN,"unknown iso")
            }
        }, {
            completionHandler(MMEWhiteBalance.UNKOWN,"failed")
        })
    }

    /**
     * Shows the surface view, hides the texture view and stores the view. It then hands the view's
     * surface to the camera stream manager for the main camera index, at the given width and
     * height and scaled to fit inside. It returns null in every case.
     */
    override suspend fun initVideoPreview(fpvSurfaceView: SurfaceView, textureView: TextureView, surfaceTexture: SurfaceTexture?, activity: MMEActivity, width: Int, height: Int) : MMEError? {
        Timber.tag("TESTINGSURFACE").d("DJIV5 Camera: Init Video Preview - connect surface view and set channel selection")
        textureView.visibility = View.GONE
        fpvSurfaceView.visibility = View.VISIBLE
        this.fpvSurfaceView = fpvSurfaceView
        MediaDataCenter.getInstance().cameraStreamManager.putCameraStreamSurface(
            ComponentIndexType.LEFT_OR_MAIN,
            fpvSurfaceView.holder.surface,
            width,
            height,
            ICameraStreamManager.ScaleType.CENTER_INSIDE)
        return null
    }

    /**
     * Sets the compensation to NEG_0EV and ignores both outcomes, so callers get no report of
     * success or failure.
     */
    override fun resetExposureCompensation() {
        val exposureCompensationKey = CameraKey.KeyExposureCompensation.create()
        val exposureCompensation = CameraExposureCompensation.NEG_0EV
        exposureCompensationKey.set(exposureCompensation, { }, {})
    }

    override fun setCustomMediaInformation(strInit: String) {
    }

    override fun setFocalLength(focalLength: Int, completionHandler: (String?) -> Unit) {
        //TODO: implement adjustable focal lengths
        completionHandler(null)
    }

    /**
     * Sets the camera storage location to the SD card. The handler gets null on success or the
     * SDK's error description on failure.
     */
    override fun setStorageToSDCard(completionHandler: (String?) -> Unit) {
        CameraKey.KeyCameraStorageLocation.create().set(CameraStorageLocation.SDCARD, {
            completionHandler(null)
        }, {
            completionHandler(it.description())
        })
    }

    /**
     * On success, the handler runs first and the aperture's rawValue is then saved under
     * "apertureSetting". Nothing is saved on failure.
     */
    override fun setTheAperture(apertureInit: MMEAperture, completionHandler: (String?) -> Unit) {
        CameraKey.KeyAperture.create().set(MMEDJIV5ConversionUtilities.convertAperture(apertureInit), {
            completionHandler(null)
            MMEUserDefaults.getInstance().setIntegerValue(apertureInit.rawValue, "apertureSetting")

        }, {
            completionHandler(it.description())
        })
    }

    /**
     * Converts the ratio and writes the photo ratio key, reporting null or the SDK error
     * description.
     */
    override fun setTheAspectRatio(ratioInit: MMEAspectRatio, completionHandler: (String?) -> Unit) {
        CameraKey.KeyPhotoRatio.create().set(MMEDJIV5ConversionUtilities.convertAspectRatio(ratioInit), {
            completionHandler(null)
        }, {
            completionHandler(it.description())
        })
    }

    /**
     * Converts the mode and writes the camera mode key. Null means success; otherwise the SDK's
     * error description is passed.
     */
    override fun setTheCameraMode(mode: MMECameraMode, completionHandler: (String?) -> Unit) {
        CameraKey.KeyCameraMode.create().set(MMEDJIV5ConversionUtilities.convertCameraMode(mode), {
            Timber.tag("TESTINGV5").d("CameraMode set successfully")
            completionHandler(null)
        }, {
            Timber.tag("TESTINGV5").d("CameraMode set failed")
            completionHandler(it.description())
        })
    }

    /**
     * When the camera reports flat-mode support, one flat-mode write is made: high resolution if
     * requested, normal for every other mode. A false or null answer, or a failed support read,
     * falls back to the two-step path in handleShootPhotoModeForNonFlat.
     */
    override fun setTheCameraShootPhotoMode(mode: MMECameraShootPhotoMode, completionHandler: (String?) -> Unit) {
        CameraKey.KeyCameraFlatModeSupported.create().get({
            if (it != null) {
                if (it) {
                    val flatMode : CameraFlatMode = if (mode == MMECameraShootPhotoMode.SHOOT_PHOTO_HIGH_RES) {
                        CameraFlatMode.PHOTO_HIGH_RESOLUTION
                    } else {
                        CameraFlatMode.PHOTO_NORMAL
                    }

                    CameraKey.KeyCameraFlatMode.create().set(flatMode, {
                        Timber.tag("TESTINGV5").d("SET flat mode successfully")
                        completionHandler(null)
                    }, {
                        Timber.tag("TESTINGV5").d("SET flat mode failed")
                        completionHandler(it.description())
                    })

                }
                else {
                    handleShootPhotoModeForNonFlat(mode, completionHandler)
                }
            }
            else {
                handleShootPhotoModeForNonFlat(mode, completionHandler)
            }
        }, {
            handleShootPhotoModeForNonFlat(mode, completionHandler)
        })
    }

    /**
     * Writes the contrast as given, with no range check here. If the write fails, the handler gets
     * the SDK's error description.
     */
    override fun setTheContrast(contrast: Int, completionHandler: (String?) -> Unit) {
        CameraKey.KeyContrast.create().set(contrast, {
            completionHandler(null)
        }, {
            completionHandler(it.description())
        })
    }

    /**
     * As with the aperture, the raw value is saved under "exposureModeSetting" only after a
     * successful set, and only once the handler has run.
     */
    override fun setTheExposureMode(modeInit: MMEExposureMode, completionHandler: (String?) -> Unit) {
        CameraKey.KeyExposureMode.create().set(MMEDJIV5ConversionUtilities.convertExposureMode(modeInit), {
            completionHandler(null)
            MMEUserDefaults.getInstance().setIntegerValue(modeInit.rawValue, "exposureModeSetting")
            Timber.tag("TESTINGCAMERA").d("setTheExposureMode SUCCESS to " + modeInit)
        }, {
            completionHandler(it.description())
        })
    }

    /**
     * Only AUTO maps to AFC. Every other mode becomes MANUAL.
     */
    override fun setTheFocusMode(mode: MMEFocusMode, completionHandler: (String?) -> Unit) {
        var focusMode = CameraFocusMode.AFC
        if (mode != MMEFocusMode.AUTO) {
            focusMode = CameraFocusMode.MANUAL
        }
        CameraKey.KeyCameraFocusMode.create().set(focusMode, {
            Timber.tag("TESTINGFOCUS").d("Successfully set focus mode to " + focusMode)
            completionHandler(null)
        }, {
            Timber.tag("TESTINGFOCUS").d("ERROR setting focus mode to " + focusMode + ": " + it)
            completionHandler(it.description())
        })
    }

    /**
     * The value goes straight to the focus ring key. The maximum read by getTheFocusRingUpperValue
     * is not checked here.
     */
    override fun setTheFocusRingValue(value: Int, completionHandler: (String?) -> Unit) {
        CameraKey.KeyCameraFocusRingValue.create().set(value, {
            Timber.tag("TESTINGFOCUS").d("Successfully set focus ring value to " + value)
            completionHandler(null)
        }, {
            Timber.tag("TESTINGFOCUS").d("ERROR setting focus ring value to " + value + ": " + it)
            completionHandler(it.description())
        })
    }


    /**
     * Saves the ISO raw value under "isoSetting" only after a successful set.
     */
    override fun setTheISO(isoInit: MMEIsoMode, completionHandler: (String?) -> Unit) {
        CameraKey.KeyISO.create().set(MMEDJIV5ConversionUtilities.convertISO(isoInit), {
            completionHandler(null)
            MMEUserDefaults.getInstance().setIntegerValue(isoInit.rawValue, "isoSetting")
        }, {
            completionHandler(it.description())
        })
    }

    /**
     * Converts the metering mode and writes its key, reporting null or the SDK error description.
     */
    override fun setTheMeteringMode(mode: MMEMeteringMode, completionHandler: (String?) -> Unit) {
        CameraKey.KeyCameraMeteringMode.create().set(MMEDJIV5ConversionUtilities.convertMeteringMode(mode), {
            completionHandler(null)
        }, {
            completionHandler(it.description())
        })
    }

    /**
     * Converts the photo format and writes the file format key, with the same reporting.
     */
    override fun setThePhotoFileFormat(format: MMEPhotoFormat, completionHandler: (String?) -> Unit) {
        CameraKey.KeyPhotoFileFormat.create().set(MMEDJIV5ConversionUtilities.convertPhotoFileFormat(format), {
            completionHandler(null)
        }, {
            completionHandler(it.description())
        })
    }

    /**
     * Writes the sharpness as given, with no range check here.
     */
    override fun setTheSharpness(sharpness: Int, completionHandler: (String?) -> Unit) {
        CameraKey.KeySharpness.create().set(sharpness, {
            completionHandler(null)
        }, {
            completionHandler(it.description())
        })
    }

    /**
     * The converted value is logged next to the input. The same conversion runs again for the set
     * call. On success, the raw value is saved under "shutterSpeedSetting" after the handler runs.
     */
    override fun setTheShutterSpeed(shutterSpeedInit: MMEShutterSpeed, completionHandler: (String?) -> Unit) {
        val shutterSpeed = MMEDJIV5ConversionUtilities.convertShutterSpeed(shutterSpeedInit)
        Timber.tag("TESTINGEXPOSUREMODE").d("setTheShutterSpeed: " + shutterSpeedInit + ", " + shutterSpeed)
        CameraKey.KeyShutterSpeed.create().set(MMEDJIV5ConversionUtilities.convertShutterSpeed(shutterSpeedInit), {
            completionHandler(null)
            MMEUserDefaults.getInstance().setIntegerValue(shutterSpeedInit.rawValue, "shutterSpeedSetting")
        }, {
            completionHandler(it.description())
            Timber.tag("TESTINGEXPOSUREMODE").d("setTheShutterSpeed: failed: " + it.description())
        })
    }

    override fun startInterval(interval: Int) {
        //Not yet implemented for v5
    }

    /**
     * Wraps the converted mode in a new white balance info with only its mode set. Its other
     * fields keep their default values.
     */
    override fun setTheWhiteBalance(whiteBalance: MMEWhiteBalance, completionHandler: (String?) -> Unit) {
        val mode = MMEDJIV5ConversionUtilities.convertMMEWhiteBalance(whiteBalance)
        val whiteBalanceInfo = CameraWhiteBalanceInfo()
        whiteBalanceInfo.whiteBalanceMode = mode
        CameraKey.KeyWhiteBalance.create().set(whiteBalanceInfo, {
            completionHandler(null)
            Timber.tag("TESTINGCAMERA").d("set white balance SUCCES: " + whiteBalance)
        }, {
            Timber.tag("TESTINGCAMERA").d("set white balance FAILED: " + it.description())
            completionHandler(it.description())
        })
    }

    override fun setVideoStream(source: MMEVideoSource, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }


    /**
     * Runs the start record action. Both outcomes emit StartedRecordingVideo, with null on success
     * or the error description on failure. The handler is then called with null or a BUILD_ERROR.
     */
    override fun startVideoCapture(completionHandler: (MMEError?) -> Unit) {
        KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyStartRecord), object :
            CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
            override fun onFailure(error: IDJIError) {
                _cameraSharedEventsFlow.tryEmit(MMECameraSharedEvent.StartedRecordingVideo(error.description()))
                completionHandler(MMEError(MMEErrorCode.BUILD_ERROR, error.description()))
            }

            override fun onSuccess(emptyMsg: EmptyMsg?) {
                _cameraSharedEventsFlow.tryEmit(MMECameraSharedEvent.StartedRecordingVideo(null))
                completionHandler(null)
            }
        })
    }


    override fun stopInterval(completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    /**
     * Mirrors startVideoCapture, using the stop record action and StoppedRecordingVideo events.
     */
    override fun stopVideoCapture(completionHandler: (MMEError?) -> Unit) {
        KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyStopRecord), object :
            CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
            override fun onFailure(error: IDJIError) {
                _cameraSharedEventsFlow.tryEmit(MMECameraSharedEvent.StoppedRecordingVideo(error.description()))
                completionHandler(MMEError(MMEErrorCode.BUILD_ERROR, error.description()))
            }

            override fun onSuccess(emptyMsg: EmptyMsg?) {
                _cameraSharedEventsFlow.tryEmit(MMECameraSharedEvent.StoppedRecordingVideo(null))
                completionHandler(null)
            }
        })
    }


    override fun textureDestroyed() {
    }


    /**
     * Only logs. The stream surface is not touched here.
     */
    override fun surfaceChanged() {

        Firebase.crashlytics.log("surface changed")
        Timber.tag("TESTINGSURFACE").d("DJIV5Camera: surface changed - restarting the video decoder if there is a surface view")
    }

    /**
     * Only logs. The surface is attached to the stream in initVideoPreview.
     */
    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        Timber.tag("TESTINGSURFACE").d("DJIV5Camera: surface created")
        Firebase.crashlytics.log("surface created - restarting the video decoder if there is a surface view")
    }

    /**
     * Drops the view reference without removing its surface from the camera stream. After this,
     * cleanVideoPreview finds no view.
     */
    override fun surfaceDestroyed() {
        Firebase.crashlytics.log("surface destroyed")
        Timber.tag("TESTINGSURFACE").d("DJIV5Camera: surface destroyed - pause video decoder & set surface view to null")
        fpvSurfaceView = null
    }


    /**
     * Starts a shot through the start shoot photo action at index 0 and suspends until it answers.
     * Success always emits TakePhotoResponse with no message and resumes with null. Failure emits
     * "Camera is busy" only when logErrors is true, and resumes with a BUILD_ERROR either way. The
     * isActive checks skip resuming a cancelled continuation.
     */
    override suspend fun takePhoto(logErrors: Boolean): MMEError? = suspendCancellableCoroutine { continuation ->
        Timber.tag("chord").d("DJIV5CameraController: takePhoto()")
        KeyManager.getInstance().performAction(
            KeyTools.createKey(CameraKey.KeyStartShootPhoto, 0),
            object : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
                override fun onSuccess(t: EmptyMsg?) {
                    _cameraSharedEventsFlow.tryEmit(MMECameraSharedEvent.TakePhotoResponse(null))
                    Timber.tag("chord").d("DJIV5CameraController: takePhoto success")
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }

                override fun onFailure(error: IDJIError) {
                    Timber.tag("chord").d("DJIV5CameraController: takePhoto fail")
                    if (logErrors) {
                        _cameraSharedEventsFlow.tryEmit(MMECameraSharedEvent.TakePhotoResponse("Camera is busy"))
                    }
                    if (continuation.isActive) {
                        continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, "error starting photo"))
                    }
                }
            })
    }

    /**
     * Starts an asynchronous read and returns at once. The value lands in serialNumber when the
     * reply comes, and a null or failed read leaves the field unchanged.
     */
    override fun getSerialNumber() {
        CameraKey.KeySerialNumber.create().get({ serialNumberStr ->
            serialNumberStr?.let {
                this.serialNumber = it
            }
        }, {

        })
    }

    /**
     * Returns true without asking the camera, as isAdjustableFocalPointSupported below also does.
     */
    override fun isAdjustableApertureSupported(): Boolean {
        return true
    }

    override fun isAdjustableFocalPointSupported(): Boolean {
        return true
    }
}
