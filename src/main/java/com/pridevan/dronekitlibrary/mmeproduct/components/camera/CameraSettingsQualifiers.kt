/*
 * Immutable value holder grouping a raw flag, a high-res flag, and per-camera focal lengths,
 * framing rates and a width/height resolution pair for camera settings.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera

data class CameraSettingsQualifiers(
    val isRaw: Boolean,
    val maxFramingRate: Double,
    val proFocalLength: Double,
    val x7FocalLength: Double,
    val mavic2ZoomFocalLength: Double,
    val p1FramingRate: Double,
    val p1FocalLength: Double,
    val h20ZoomFocalLength: Double,
    val sonyFocalLength: Double,
    val l1LidarFramingRate: Double,
    val xT2Resolution: Pair<Double, Double>,
    val xT2FocalLength: Double,
    val m30ZoomFocalLength: Double,
    val highResSetting: Boolean
)
