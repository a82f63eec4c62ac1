/*
 * Builds a KMZ mission archive for a flight. createKMZ clears the old template.kml and
 * waylines.wpml from a shared kmlCreation folder, then has TemplateKMLGenerator and
 * WaylineKMLGenerator write fresh copies there from the flight, the camera's export numbers and
 * the survey parameters. zip then packs that folder into a .kmz under tempkmlCreation. All of this
 * runs on the IO dispatcher and returns the archive's path.
 */
package com.pridevan.dronekitlibrary.mmeproduct.kmzgenerator

import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class FlightKMZGenerator {

    suspend fun createKMZ(flight: MMEFlight, isStraight :Boolean, missionNameOverride :String, pointToPoint : Boolean, routeSpecifications: RouteSpecifications)  =
        withContext(Dispatchers.IO){

        Timber.tag("TESTINGSPEED").d("FlightKMZGenerator, createKMZ")
        val kmlDirectory = MMEFileUtilities.appSupportPath+"kmlCreation/"
        var file = File(kmlDirectory)
        file.mkdirs()
        val templateFilePath = kmlDirectory+"template.kml"
        val waylinesFilePath = kmlDirectory+"waylines.wpml"

        // Old outputs are removed first, so a generator that writes nothing cannot leave a
        // previous mission's file behind to be zipped.
        if(File(templateFilePath).exists()){
            File(templateFilePath).delete()
        }
        if(File(waylinesFilePath).exists()){
            File(waylinesFilePath).delete()
        }

        // Only the extension is stripped, so "Survey.KMZ" becomes "Survey" and the path ends in
        // "Survey.kmz".
        val missionName = missionNameOverride.replace(".kmz","").replace(".KMZ","")
        val kmzFilePath = MMEFileUtilities.appSupportPath+"tempkmlCreation/"+missionName+".kmz"

        file = File(kmzFilePath)
        // mkdirs creates the whole path, leaf included, as directories. The delete then removes
        // that empty leaf, or an older archive file already there. The parent folder is left in
        // place for zip to write into.
        file.mkdirs()
        if (file.exists()){
            file.delete()
        }

        val usedCamera = routeSpecifications.usedCamera

        val userSurveyParameters = routeSpecifications.userSurveyParameters

        val templateKMLGenerator = TemplateKMLGenerator()
        templateKMLGenerator.createTemplate(flight, templateFilePath,
            usedCamera.exportNumber.toString(),
            usedCamera.exportSubNumber.toString(),
            usedCamera.exportPayloadNum.toString(),
            "0",
            "0",
            isStraight,
            pointToPoint, userSurveyParameters)
        Timber.tag("TESTINGSPEED").d("FlightKMZGenerator, created template")
        val waylineKMLGenerator = WaylineKMLGenerator()
        waylineKMLGenerator.createWaylineFile(flight, waylinesFilePath,
            usedCamera.exportNumber.toString(),
            usedCamera.exportSubNumber.toString(),
            usedCamera.exportPayloadNum.toString(),
            "0",
            "0",
            isStraight,
            pointToPoint, userSurveyParameters, routeSpecifications)
        Timber.tag("TESTINGSPEED").d("FlightKMZGenerator, created wayline")
        // This must run after both generators, because zip reads whatever is in the folder at that
        // moment. The archive sits outside kmlCreation, so it is never packed into itself.
        zip(kmlDirectory,kmzFilePath)
        Timber.tag("TESTINGSPEED").d("FlightKMZGenerator, createKMZ created zip")
        return@withContext kmzFilePath

    }



    internal fun zip(sourceDirectoryPath: String, zipFilePath: String) {
        val sourceDirectory = File(sourceDirectoryPath)
        val zipFile = File(zipFilePath)

        val zos = ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile)))

        zos.use {
            sourceDirectory.walkTopDown().forEach { file ->
                val zipFileName = file.absolutePath.removePrefix(sourceDirectory.absolutePath).removePrefix("/")
                // The source folder itself maps to an empty name, so it gets no entry.
                if (zipFileName.isEmpty()) return@forEach
                // A trailing slash marks the entry as a directory inside the archive.
                val entry = ZipEntry("$zipFileName${(if (file.isDirectory) "/" else "" )}")
                zos.putNextEntry(entry)
                if (file.isFile) {
                    // Every file gets an entry, but only the waylines and template files get their contents
                    if(file.name.contains("waylines") || file.name.contains("template") ){
                        file.inputStream().use { it.copyTo(zos) }
                    }
                }
            }
        }
    }
}
