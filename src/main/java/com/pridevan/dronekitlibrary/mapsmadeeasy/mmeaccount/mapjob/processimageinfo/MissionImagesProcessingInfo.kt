/*
 * Holds a mission's per-image processing state, keyed by image name, along with capture settings,
 * and moves it to and from a JSON file with Gson on the IO dispatcher. Callers load it with
 * readFromFile and change selections through the select and deselect methods. They can then query
 * the ground photo and the upload count, and save changes with writeToFile. Each query walks the
 * whole shared photos map.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

data class MissionImagesProcessingInfo
    (
    var photos:
            MutableMap<String, MissionImageProcessInfo>,
    var xRes: Int,
    var yRes: Int,
    var missionUUID: String,
    var alongTrackOverlap: Int,
    var friendlyName: String,
    var defaultYawOffset: Int,
    var defaultTriggerOffset: Int,
    var edited:Boolean,
    var cameraType: Int
)
{
    companion object {
        suspend fun readFromFile(path: String): MissionImagesProcessingInfo
        {
            // Reading runs on Dispatchers.IO, and nothing here catches errors, so a missing or
            // unreadable file throws out of this call.
            return withContext(Dispatchers.IO)
            {
                val catalogFilePath="$path"
                val jsonString = File(catalogFilePath).readText()
                // When Gson returns null, a blank instance with an empty photo map is returned
                // instead.
                Gson().fromJson(jsonString, MissionImagesProcessingInfo::class.java)
                    ?: MissionImagesProcessingInfo(mutableMapOf(), 0, 0, "",0, "",0, 0,false,6)
            }
        }

    }
    // Photo whose relative altitude is closest to zero
    val groundPhoto:MissionImageProcessInfo?
        get()
        {
            var gphoto:MissionImageProcessInfo?=null
            for (photo in photos.values)
            {
                // Photos without scraped info are skipped, so the result is null when no photo has
                // it.
                if(null!=photo.scraped_image_info)
                {
                    // The comparison is strict, so on equal absolute altitudes the first photo
                    // found stays; for example, altitudes 5, -2 and 3 give the -2 photo.
                    if (null == gphoto)
                        gphoto = photo
                    else
                        if (Math.abs(photo.scraped_image_info!!.relativeAltitude) < Math.abs(
                                gphoto!!.scraped_image_info!!.relativeAltitude
                            )
                        ) {
                            gphoto = photo
                            Timber.tag("TESTINGQUAD").d("new closest to zero value is " +
                                    "${gphoto.scraped_image_info?.relativeAltitude}, for ${photo.name}")
                        }
                }
            }
            return gphoto
        }
    fun deselectedImageForUpload(imageName:String)
    {
        // Unknown image names are ignored without error.
        photos.get(imageName)?.selected_to_process=false
    }
    fun selectedImageForUpload(imageName:String)
    {
        photos.get(imageName)?.selected_to_process=true
    }
    val uploadingImagesCount: Int get()
    {
        var count=0
        for (key in photos.keys) {
            val photo = photos[key]
            if (photo != null)
            {
                // A photo counts only if it has a full-resolution file and is also selected.
                if(photo.full_res_exists && photo.selected_to_process)
                    count++
            }
        }
        return count
    }
    suspend fun writeToFile(path: String):MMEError?
    {
        return withContext(Dispatchers.IO)
        {
            val gson = Gson()
            val payload = gson.toJson(this@MissionImagesProcessingInfo)
            val file = File(path)
            try
            {

                file.writeText(payload)
            }
            catch (e:Exception)
            {
                e.localizedMessage?.let { Timber.tag("TESTING").d("MPProInfo: exception writeToFile: $it") }
            }
            // Null is returned in every case, and a write exception is only logged.
            null
        }
    }
}
