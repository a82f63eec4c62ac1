/*
 * A camera media file's name, size in bytes, type and creation-time string.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera

interface MMEMediaFile {
    var fileName: String

    var fileSizeInBytes: Long

    var fileType: MMEMediaFileType

    var timeCreated: String
}
