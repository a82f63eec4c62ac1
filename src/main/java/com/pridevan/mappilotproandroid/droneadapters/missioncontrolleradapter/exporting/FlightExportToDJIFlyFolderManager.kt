/*
 * Guides the user through exporting a flight into a folder they pick with the system document-tree
 * picker, replacing the newest .kmz found there. go() shows a prompt, and its export choice
 * launches the picker and suspends until the gateway completes a CompletableDeferred.
 * documentPickerDidSendDocument then searches for the newest .kmz, persists folder permissions,
 * runs FlightExporter and passes the output paths to uploadKMZCompleted. That last step relies on
 * selectedDocFolder and lastModifiedDocFileName being set by the search, so it must run after it.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.exporting

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri

import androidx.activity.result.ActivityResult
import androidx.documentfile.provider.DocumentFile

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIAlertEventGateway

import java.io.File
import java.io.FileInputStream

import kotlinx.coroutines.CompletableDeferred

import timber.log.Timber

class FlightExportToDJIFlyFolderManager(val eventGateway : NewMissionUIAlertEventGateway, val flight : MMEFlight) {
    /**
     * Set only when the search finds a .kmz; while null, uploadKMZCompleted returns without
     * writing anything or showing the finished dialog.
     */
    private var lastModifiedDocFileName : String? = null
    /**
     * Set whenever the tree URI resolves to a DocumentFile, even when no .kmz is found inside it.
     */
    private var selectedDocFolder : DocumentFile? = null

    suspend fun go() {
        val title = MMEApplication.instance.resources.getString(R.string.export_kmz_title)
        val message = MMEApplication.instance.resources.getString(R.string.export_kmz_find_waypoint_folder_message)
        val cancelButton = AlertButtonSpec().makeCancelButton()
        val helpButtonTitle =
            MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.helpButtonTitle)
        val helpButton = AlertButtonSpec("help", helpButtonTitle)
        val exportButtonTitle = MMEApplication.instance.resources.getString(R.string.export_find_file_button_title)
        val exportButton = AlertButtonSpec("export", exportButtonTitle)

        val alertMessageSpec = AlertMessageSpec(
            title = title,
            message = message,
            buttons = listOf(cancelButton, helpButton, exportButton)
        )
        // Only Button results are handled; any other result ends go() without doing anything.
        when (val result = eventGateway.prompt(alertMessageSpec)) {
            is DialogAlertResult.Button -> {
                if (result.id == "cancel") {
                    return
                }  else if (result.id != "help"){
                    val dialogTitle = MMEApplication.instance.resources.getString(R.string.choose_how_to_share_your_csv_file)
                    val fileIntent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    val intent = Intent.createChooser(fileIntent, dialogTitle)
                    // The gateway completes this with the picker result or null; a null result
                    // ends the flow with no message.
                    val deferred = CompletableDeferred<ActivityResult?>()
                    eventGateway.senderResultLaunch(intent, deferred)
                    val msResultActivity = deferred.await()
                    if (msResultActivity != null) {
                        documentPickerDidSendDocument(msResultActivity)
                    }
                } else {
                    // If no app can handle the help link, startActivity throws and a toast is
                    // shown instead.
                    try {
                        val uri = Uri.parse("https://support.example/articles/export-mission-plan-as-kmz")
                        val webIntent = Intent(Intent.ACTION_VIEW, uri)
                        eventGateway.startActivity(webIntent)
                    } catch (th: Throwable) {
                        val noAppFoundToLink = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink)
                        eventGateway.showToast(noAppFoundToLink)
                    }
                }
            }
        }
    }

    suspend fun documentPickerDidSendDocument(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // A missing tree URI returns silently, unlike a non-OK result code, which shows a
            // toast.
            val documentTreeUri = result.data?.data ?: return
            // When no .kmz is found, nothing is exported, no permission is persisted and no
            // message is shown.
            findLastModifiedKMZ(documentTreeUri)?.let {
                lastModifiedDocFileName = it

                // Read and write grants are persisted so the tree URI stays usable beyond this
                // picker result.
                MMEApplication.instance.contentResolver.takePersistableUriPermission(documentTreeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                val flightExporter = FlightExporter(eventGateway, it)
                val allExportedFiles = flightExporter.exportFlight(flight)
                uploadKMZCompleted(allExportedFiles)
            }
        } else { // errored
            eventGateway.showToast("Waypoint Folder failed")
        }
    }

    // Searches the chosen folder and its direct subfolders for the most recently modified .kmz file
    private fun findLastModifiedKMZ(documentTreeUri: Uri) : String? {
        // The comparison is strict and starts at 0, so a file with a timestamp of 0 never wins,
        // and on ties the first file listed is kept.
        var lastModified = 0L
        var docFile : DocumentFile? = null
        DocumentFile.fromTreeUri(MMEApplication.instance, documentTreeUri)?.let { topDir ->
            selectedDocFolder = topDir
            topDir.listFiles().forEach { listFile ->
                Timber.tag("TESTING").d("lastModified = ${listFile.lastModified()}, ${listFile.uri.path}")
                // Only one level of subfolders is searched; files nested deeper are ignored.
                if (listFile.isDirectory) {
                    listFile.listFiles().forEach { subListFile ->
                        if (subListFile.lastModified() > lastModified && subListFile.uri.path?.contains(".kmz") == true) {
                            lastModified = subListFile.lastModified()
                            Timber.tag("TESTING").d("new lastModified = ${subListFile.uri.path}")
                            docFile = subListFile
                        }
                    }
                } else {
                    if (listFile.lastModified() > lastModified && listFile.uri.path?.contains(".kmz") == true) {
                        lastModified = listFile.lastModified()
                        Timber.tag("TESTING").d("new lastModified = ${listFile.uri.path}")
                        docFile = listFile
                    }
                }
            }
            // Only the display name is returned; uploadKMZCompleted later uses it to find the
            // target folder by name.
            return docFile?.name
        }
        // Reached when fromTreeUri returns null, in which case selectedDocFolder is left
        // unchanged.
        return null
    }

    suspend fun uploadKMZCompleted(allExportedFiles : List<String>) {
        // An empty export list returns before any file is touched or any dialog is shown.
        if (allExportedFiles.isNotEmpty()) {
            // update the file in the doc folder
            selectedDocFolder?.let {
                val docFolder = it
                lastModifiedDocFileName?.let {
                    val docName = it
                    // For example, "mission1.kmz" gives "mission1", which matches only a folder
                    // named exactly "mission1".
                    val docName2 = it.replace(".kmz", "")
                    // Every direct child whose name equals the stripped name is cleared and
                    // rewritten, and other entries are left alone.
                    docFolder.listFiles().forEach { subDocFolder: DocumentFile ->
                        if (subDocFolder.name == docName2) {
                            // All existing entries in the matching folder are deleted before the
                            // new file is created, so the replacement is the only one left.
                            subDocFolder.listFiles().forEach { subFile ->
                                subFile.delete()
                            }
                            subDocFolder.createFile("application/vnd.google-earth.kmz", docName)?.let { createdDoc ->
                                MMEApplication.instance.contentResolver.openOutputStream(createdDoc.uri)?.use { outputStream ->
                                    allExportedFiles.first().let {
                                        val flightFile = File(it)
                                        if (flightFile.isFile) {
                                            FileInputStream(flightFile).use { iStream ->
                                                iStream.copyTo(outputStream)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } ?: return
            } ?: return
        } else {
            return
        }

        // present the export finished dialog
        val title = MMEApplication.instance.resources.getString(R.string.export_finished_title)
        val message = MMEApplication.instance.resources.getString(R.string.export_finished_message)

        val helpButtonTitle =
            MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.helpButtonTitle)
        val helpButton = AlertButtonSpec("help", helpButtonTitle)
        val okButton = AlertButtonSpec().makeOkButton()

        val alertMessageSpec = AlertMessageSpec(
            title = title,
            message = message,
            buttons = listOf( helpButton, okButton)
        )

        // The dialog result is ignored, so choosing help here has no effect beyond closing it.
        eventGateway.prompt(alertMessageSpec)
    }
}
