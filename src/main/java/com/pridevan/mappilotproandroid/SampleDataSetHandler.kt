/*
 * Builds a sample data set on the IO dispatcher by handing the application and this handler to
 * SampleDataSetCreator. moveFile writes one bitmap under one file name into the mission's low-res,
 * full-res and thumbnail transfer folders, each as a quality-100 JPEG. No scaling is done, so all
 * three copies are identical.
 */
package com.pridevan.mappilotproandroid

import android.app.Application
import android.graphics.Bitmap
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import java.io.FileOutputStream
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SampleDataSetHandler() {

    suspend fun makeSampleDataSet(application: Application): MMEError? {

        // withContext suspends the caller until creation finishes on Dispatchers.IO and returns
        // whatever MMEError the creator gives back; the coroutine scope is passed in as this.
        return withContext(Dispatchers.IO) {
            SampleDataSetCreator(application, this@SampleDataSetHandler).makeSampleDataSet(this)
        }
    }



    /**
     * All work here is blocking file I/O with no dispatcher switch of its own, so it runs on
     * whatever thread the caller is on.
     */
    internal suspend fun moveFile(
    bitmap: Bitmap,
    application: MMEApplication,
    missionId: String,
    fileName: String
    ) {

    val lowResImagesFolderPath = MMEFileUtilities.getDataTransferFolderPathMissionLowRes(missionId)

    // Paths are joined by plain concatenation, so each folder path must already end with a
    // separator; createNewFile's result is ignored and an existing file is overwritten by the
    // stream.
    val lowResFile = File(lowResImagesFolderPath+fileName)
    lowResFile.createNewFile()
    writeBitmap(lowResFile, bitmap, Bitmap.CompressFormat.JPEG, 100)


    val fullResImagesFolderPath = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(missionId)
    val fullResFile = File(fullResImagesFolderPath+fileName)
    fullResFile.createNewFile()

    writeBitmap(fullResFile, bitmap, Bitmap.CompressFormat.JPEG, 100)


    val thumbnailsFolderPath = MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(missionId)
    val thumbnailFile = File(thumbnailsFolderPath+fileName)
    thumbnailFile.createNewFile()

    writeBitmap(thumbnailFile, bitmap, Bitmap.CompressFormat.JPEG, 100)





}

    /**
     * use closes the stream even if compress or flush throws; the boolean returned by compress is
     * not checked.
     */
    private fun writeBitmap(file: File, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int) {
        FileOutputStream(file).use {
            bitmap.compress(format, quality, it)
            it.flush()
        }
    }










}
