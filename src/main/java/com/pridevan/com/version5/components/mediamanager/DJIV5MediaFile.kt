/*
 * Wraps a camera media record as an MMEMediaFile by copying its name, size, converted type and
 * creation time, so later code can read them without the SDK object. One constructor derives every
 * field from a MediaFile and keeps that object in djiFile. The other takes the values directly and
 * leaves djiFile null.
 */
package com.pridevan.com.version5.components.mediamanager

import com.pridevan.com.version5.MMEDJIV5ConversionUtilities
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMEMediaFile
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMEMediaFileType

import dji.v5.manager.datacenter.media.MediaFile

import java.util.Calendar

class DJIV5MediaFile : MMEMediaFile {
    override var fileName: String = ""
    override lateinit var fileType: MMEMediaFileType
    override var fileSizeInBytes: Long = 0
    override var timeCreated: String = ""

    var djiFile: MediaFile? = null

    constructor(djiFileInit: MediaFile) {
        djiFile = djiFileInit

        fileName = djiFileInit.fileName

        val conversionUtils = MMEDJIV5ConversionUtilities
        fileType = conversionUtils.convert(djiFileInit.fileType)

        fileSizeInBytes = djiFileInit.fileSize

        // Camera months are 1-based, Calendar months are 0-based
        val cal = Calendar.getInstance()
        // The fields are read in the device's default time zone. Milliseconds left over from
        // getInstance are never reset, but the division by 1000 below drops them.
        cal.set(
            djiFileInit.date.year.toInt(),
            djiFileInit.date.month.toInt() - 1,
            djiFileInit.date.day.toInt(),
            djiFileInit.date.hour.toInt(),
            djiFileInit.date.minute.toInt(),
            djiFileInit.date.second.toInt()
        )

        // Stored as epoch seconds
        timeCreated = (cal.timeInMillis / 1000).toString()
    }

    /**
     * created is stored as given with no conversion, so callers must already pass it in the form
     * they need.
     */
    constructor(
        name: String,
        sizeInByte: Long,
        created: String,
        type: MMEMediaFileType
    ) {
        fileName = name
        fileSizeInBytes = sizeInByte
        fileType = type
        timeCreated = created
    }
}
