/*
 * Adapts the vehicle's gimbal to the MMEGimbal interface through DJI key-value keys. Creating an
 * instance starts a listener that keeps attitudeInDegrees updated from the vehicle's attitude
 * reports. setAngle and setMode each wrap one asynchronous key call in a suspending coroutine.
 * That coroutine resumes with null on success, or with an MMEError carrying the SDK's error
 * description on failure.
 */
package com.pridevan.com.version5.components.gimbal

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmeproduct.components.gimbal.MMEGimbal
import com.pridevan.dronekitlibrary.mmeproduct.components.gimbal.MMEGimbalAttitudeInDegrees
import com.pridevan.dronekitlibrary.mmeproduct.components.gimbal.MMEGimbalMode

import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotationMode
import dji.sdk.keyvalue.value.gimbal.GimbalMode
import dji.v5.et.action
import dji.v5.et.create
import dji.v5.et.listen
import dji.v5.et.set

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

class DJIV5Gimbal : MMEGimbal() {
    /**
     * initialisation block that sets up listener for gimbal attitude updates from the vehicle
     */
    init {
        // Null attitude reports are skipped, so attitudeInDegrees keeps its last value. Pitch,
        // roll and yaw are each widened to Double.
        GimbalKey.KeyGimbalAttitude.create().listen(this, false) {
            it?.let {
                attitudeInDegrees =
                    MMEGimbalAttitudeInDegrees(
                        it.pitch.toDouble(), it.roll.toDouble(), it.yaw.toDouble()
                    )
            }
        }
    }

    override suspend fun setAngle(angle: Int) : MMEError? {
        return suspendCancellableCoroutine { continuation ->
            Timber.tag("TestingGimbal").d("setAngle() for angle: $angle")
            var newAngle = angle
            // Only the lower bound is clamped: -120 becomes -90, while 30 passes through
            // unchanged.
            if (angle < -90) {
                println("DJIGimbal: capped requested pitch angle: to -90")
                newAngle = -90
            }
            // Records the clamped value rather than the raw request, so asking for -120 stores
            // -90.
            commandedPitchValue = newAngle
            with (GimbalAngleRotation()) {
                // Absolute mode with yaw and roll ignored means only pitch is driven, to newAngle.
                mode = GimbalAngleRotationMode.ABSOLUTE_ANGLE
                pitch = newAngle.toDouble()
                isYawIgnored = true
                isRollIgnored = true
                duration = 0.5
                GimbalKey.KeyRotateByAngle.create().action(this, {
                    Timber.tag("TestingGimbal").d("rotation to $angle successful")
                    // Guards against resuming a continuation that has already completed or been
                    // cancelled.
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }, { error ->
                    Timber.tag("TestingGimbal").d("rotation to $angle failed: ${error.description()}")
                    // On failure the result is BUILD_ERROR with the SDK description, or the
                    // fallback text when that description is null. The log line shows the
                    // unclamped angle.
                    if (continuation.isActive) {
                        continuation.resume(
                            MMEError(MMEErrorCode.BUILD_ERROR,
                                if (error.description() != null) error.description()!! else "rotation failed"
                            )
                        )
                    }
                })
            }
        }
    }

    override suspend fun setMode(newMode: MMEGimbalMode) : MMEError? {
        return suspendCancellableCoroutine { continuation ->
            var djiGimbalMode = GimbalMode.FPV
            if (newMode == MMEGimbalMode.YAWFOLLOW) {
                djiGimbalMode = GimbalMode.YAW_FOLLOW
            }
            else if (newMode == MMEGimbalMode.FREE) {
                djiGimbalMode = GimbalMode.FREE
            }
            // Follows the same success and failure pattern as setAngle, with its own fallback
            // message.
            GimbalKey.KeyGimbalMode.create().set(djiGimbalMode, {
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            }, {
                if (continuation.isActive) {
                    continuation.resume(
                        MMEError(
                            MMEErrorCode.BUILD_ERROR,
                            if (it.description() != null) it.description()!! else "set gimbal mode failed"
                        )
                    )
                }
            })
        }
    }
}
