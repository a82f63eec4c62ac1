/*
 * Keeps an ordered list of imported overlay file names, stored as JSON in the app support
 * directory, and loads those files onto a map view. preload sets the storage path and reads the
 * saved list, dropping names whose files are gone. Each add or remove changes the in-memory list
 * and then rewrites the whole JSON file. loadFiles walks the list, sends KML and GeoJSON files to
 * the map view, and returns the ones that failed.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMapView
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

class ImportedFileController(var mmeMapView: MMEMapView?, applicationInit: MMEApplication) {

    var application: MMEApplication = applicationInit
    /**
     * Empty until preload runs, so preload should be called before anything that reads or writes
     * the list file.
     */
    var activeFilePath: String = ""
    var currentActiveFiles = mutableListOf<String>()

    suspend fun preload() : MMEError?
    {
        activeFilePath = MMEFileUtilities.appSupportPath + "activeImportedFileList.json"
        currentActiveFiles = getActiveFiles()
        return null
    }

    /**
     * Removing the name first keeps it in the list only once and moves it to the end: [a, b] plus
     * a gives [b, a]. The file is written twice, once by the removal and once here.
     */
    suspend fun addActiveFile(name: String): MMEError? = withContext(Dispatchers.IO) {
        removeActiveFile(name)
        currentActiveFiles.add(name)
        write(currentActiveFiles)
        null
    }

    /**
     * Same order of steps as addActiveFile: [a, b, c] plus [a, d] gives [b, c, a, d].
     */
    suspend fun addActiveFiles(names: List<String>): MMEError? = withContext(Dispatchers.IO) {
        removeActiveFiles(names)
        currentActiveFiles.addAll(names)
        write(currentActiveFiles)
        null
    }

    suspend fun removeActiveFile(name: String): MMEError? = withContext(Dispatchers.IO) {
        currentActiveFiles.remove(name)
        write(currentActiveFiles)
        null
    }

    suspend fun removeActiveFiles(names: List<String>): MMEError? = withContext(Dispatchers.IO) {
        currentActiveFiles.removeAll(names)
        write(currentActiveFiles)
        null
    }

    /**
     * write switches to the IO dispatcher itself, so this method does not need to.
     */
    suspend fun removeAllActiveFiles(): MMEError? {
        currentActiveFiles = mutableListOf<String>()
        write(currentActiveFiles)
        return null
    }

    /**
     * Returns an empty list for any exception, such as a missing file or unreadable JSON.
     */
    private suspend fun getActiveFiles(): MutableList<String> = withContext(Dispatchers.IO) {
        val file = File(activeFilePath)
        try
        {
            val text = file.readText()
            val typeToken = object : TypeToken<List<String>>() {}.type
            val allActiveFiles = Gson().fromJson<MutableList<String>>(text, typeToken)
            // Drop entries whose file no longer exists and persist the pruned list
            val missingFiles = allActiveFiles.filter { !MMEFileManager.fileExists(MMEFileUtilities.appSupportPath + it) }
            if (missingFiles.isNotEmpty())
            {
                for (missingFile in missingFiles)
                    allActiveFiles.removeAll(missingFiles)
                write(allActiveFiles!!)
            }
            return@withContext allActiveFiles!!
        }
        catch (error: Exception)
        {
            mutableListOf()
        }
    }

    /**
     * Creates the file if needed, then overwrites it with the full list. Any failure is dropped
     * silently, and the in-memory list stays as it is.
     */
    private suspend fun write(activeFilesArr: List<String>) {
        withContext(Dispatchers.IO) {
            val file = File(activeFilePath)
            if (!file.exists())
            {
                try
                {
                    file.createNewFile()
                }
                catch (error: Exception)
                {
                    // ignored; the write below is attempted anyway
                }
            }

            try
            {
                val typeToken = object : TypeToken<List<String>>() {}.type
                val json = Gson().toJson(activeFilesArr, typeToken)
                file.writeText(json)
            }
            catch (error: Exception)
            {
                return@withContext
            }
        }
    }

    suspend fun loadFiles(): List<String>
    {
        var missingFiles = mutableListOf<String>()

        // With no map view, nothing is loaded and an empty list is returned.
        val mapView = mmeMapView ?: return mutableListOf<String>()
        val locale = Locale.ROOT
        for (filename in currentActiveFiles)
        {
            val m = filename.lowercase(locale)
            // Matches anywhere in the lowercased name, so "Route.KML" counts. Names with neither
            // extension are skipped and never reported.
            if (m.contains(".kml"))
            {
                val fullPath = MMEFileUtilities.appSupportPath + filename
                // A non-null result means the load failed, and that value is what goes into the
                // returned list.
                val err = mapView.loadKMLAtPath(fullPath, filename)
                if (err != null)
                {
                    missingFiles.add(err)
                }
            }
            else if (filename.lowercase(locale).contains(".geojson"))
            {
                val fullPath = MMEFileUtilities.appSupportPath + filename
                val didLoad = mapView.loadGeoJSONAtPath(fullPath)
                // Both false and null count as failure.
                if (didLoad != true)
                    missingFiles.add(filename)
            }
        }
        return missingFiles
    }

}
