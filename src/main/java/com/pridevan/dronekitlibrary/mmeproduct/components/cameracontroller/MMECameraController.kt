/*
 * Defines the abstract contract a camera backend implements, along with a small amount of shared
 * logic. Preview setup, teardown, photo capture and exposure-mode reads are suspend calls that
 * return an MMEError or an error pair. Most other getters and setters report back through
 * callbacks that carry a String. Live state is exposed as StateFlows, and one-off camera
 * happenings go out on cameraEventsSharedFlow as MMECameraSharedEvent values. The concrete members
 * keep a running average of exposure times sampled from exposureSettingsFlow and route a center
 * focus through the abstract focus.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller

import android.graphics.SurfaceTexture
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraCapabilities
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

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class MMECameraController
{
    // The outer null and the MMEError inside the Pair are separate outcomes, so callers must check
    // both.
    abstract suspend fun getExposureMode() : Pair<MMEExposureMode, MMEError?>?

    abstract fun isAdjustableFocalPointSupported() : Boolean
    abstract fun isAdjustableApertureSupported() : Boolean
    abstract fun setCustomMediaInformation(info: String)
    abstract fun surfaceDestroyed()
    // Only this hook receives a SurfaceHolder; surfaceChanged and surfaceDestroyed take no
    // arguments.
    abstract fun surfaceCreated( holder: SurfaceHolder)
    abstract fun surfaceChanged()
    abstract fun textureDestroyed()
    // Receives both a SurfaceView and a TextureView plus a nullable SurfaceTexture, and the
    // implementation decides which of them to render into.
    abstract suspend fun initVideoPreview(   videoSurfaceView: SurfaceView,
                                             videoTextureView: TextureView,
                                             surfaceTexture: SurfaceTexture?,
                                             activity: MMEActivity,
                                             previewLength: Int,
                                             previewWidth: Int
                                         ) : MMEError?
    abstract suspend fun cleanVideoPreview() : MMEError?
    abstract suspend fun takePhoto( useExposureSettings: Boolean ) : MMEError?
    abstract fun startVideoCapture(callback: (MMEError?) -> Unit)
    // Like startVideoCapture, this reports through an MMEError rather than the String used by the
    // other setters.
    abstract fun stopVideoCapture(callback: (MMEError?) -> Unit)
    // Getters pass a nullable value together with the String, so the value can be absent alongside
    // the message.
    abstract fun getTheFocusRingUpperValue(callback: (size : Int?, String?)->Unit)
    abstract fun getTheFocusRingValue(callback: (size : Int?, String?)->Unit)
    abstract fun setTheFocusRingValue( size: Int, callback: (String?) -> Unit )
    // Unlike the other getters, the String comes first here and the mode is non-null.
    abstract fun getTheFocusMode(callback: (String?, mode : MMEFocusMode)->Unit)
    abstract fun setTheFocusMode( mode: MMEFocusMode, callback: (String?) -> Unit )
    abstract fun setStorageToSDCard( callback: (String?) -> Unit )
    abstract fun formatSDCard( callback: (String?) -> Unit )
    abstract fun focus(point: MMEPoint)
    abstract fun setTheAperture(aperture: MMEAperture, callback: (String?) -> Unit )
    abstract fun getAperture( callback: (aperture : MMEAperture?, String?)->Unit )
    abstract fun setTheContrast( level : Int, callback: (String?) -> Unit )
    abstract fun setTheSharpness( level : Int, callback: (String?) -> Unit )
    abstract fun setFocalLength( focalLength : Int, callback: (String?) -> Unit )
    abstract fun getShutterSpeed( callback: (speed: MMEShutterSpeed?, String?) -> Unit )
    abstract fun setTheShutterSpeed( shutterSpeed: MMEShutterSpeed,  callback: (String?) -> Unit )
    abstract fun getISO( callback: (iso : MMEIsoMode?, String?)->Unit )
    abstract fun setTheISO( isoMode: MMEIsoMode, callback: (String?) -> Unit )
    abstract fun setTheCameraMode( mode: MMECameraMode, callback: (String?) -> Unit )
    abstract fun setTheCameraShootPhotoMode( iPhotoMode: MMECameraShootPhotoMode, callback: (String?) -> Unit )
    abstract fun getTheWhiteBalance( callback: (wb : MMEWhiteBalance?, String?)->Unit )
    abstract fun setTheWhiteBalance( whiteBalance : MMEWhiteBalance, callback: (String?) -> Unit )
    abstract fun setVideoStream(  videoSource: MMEVideoSource, callback: (String?) -> Unit )
    abstract fun setTheExposureMode( mode: MMEExposureMode, callback: (String?) -> Unit )
    abstract fun setTheMeteringMode( mode: MMEMeteringMode, callback: (String?) -> Unit )
    abstract fun setTheAspectRatio( aspectRatio: MMEAspectRatio, callback: (String?) -> Unit )
    abstract fun setThePhotoFileFormat(fileFormat: MMEPhotoFormat, callback: (String?) -> Unit )
    abstract fun getCapabilities( callback: (cameraCapabilities : MMECameraCapabilities?,String?)->Unit )
    // Takes no callback and returns Unit, so the call itself hands nothing back to the caller.
    abstract fun getSerialNumber(  )
    // Starting takes no callback, while stopInterval reports back through one.
    abstract fun startInterval( intervalTimeSeconds : Int )
    abstract fun stopInterval(callback: (String?) -> Unit )

    // exposureSettingsFlow is the source that incrementExposureTime samples.
    abstract val exposureSettingsFlow : StateFlow<MMEExposureSettings>
    abstract val exposureStringFlow : StateFlow<String>
    abstract val sdCardState : StateFlow<MMESDCardSate?>

    abstract val cameraEventsSharedFlow : SharedFlow<MMECameraSharedEvent>

    // This mutable copy is separate from exposureSettingsFlow and is not read by the averaging
    // code below.
    var exposureSettings = MMEExposureSettings(
        MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT67,
        0.0,
        MMEAperture.MME_APERTURE_F1_DOT6,
        MMEIsoMode.MMEISO_FIXED
    )
    var whiteBalanceSetting = MMEWhiteBalance.UNKOWN
    // The running sum and count behind averageExposureTime; both are public vars, so restarting
    // the average means zeroing both together.
    var exposureTimeAverageAccumlator = 0.0
    var exposureTimeAverageCount = 0

    // Mean of the exposure times collected by incrementExposureTime
    val averageExposureTime: Double
        get() { return if ( exposureTimeAverageCount > 0 )
            // For example, samples of 0.5 and 1.5 give 2.0 / 2 = 1.0. With no samples the getter
            // returns 0.0 instead of dividing by zero.
            exposureTimeAverageAccumlator / exposureTimeAverageCount
        else
            0.0  }

    // Takes one sample of the current exposureTime from exposureSettingsFlow per call. Zero and
    // negative times are skipped, so they never pull the mean down or raise the count.
    fun incrementExposureTime() {
        if ( exposureSettingsFlow.value.exposureTime > 0 ) {
            exposureTimeAverageAccumlator += exposureSettingsFlow.value.exposureTime
            exposureTimeAverageCount += 1
        }
    }

    // Delegates to the abstract focus with MMEPoint(0.5, 0.5); how that point maps onto the frame
    // is left to the subclass.
    fun focusAtCenter() {
        focus( MMEPoint( 0.5, 0.5 ))
    }
    abstract fun resetExposureCompensation()
}
