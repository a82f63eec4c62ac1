/*
 * Carries one image's scraped position, relative altitude, gimbal and drone angles, and EXIF model
 * string; groundPhoto compares its relativeAltitude.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo

data class ScrapedImageInfo(
    var relativeAltitude: Double,
    var lat: Double,
    var lon: Double,
    var gimbalRoll: Double,
    var gimbalYaw: Double,
    var gimbalPitch: Double,
    var droneRoll: Double,
    var droneYaw: Double,
    var dronePitch: Double,
    var exifModelStr: String
)
