/*
 * Exports one flight into a folder the user picks through the storage access framework. go asks
 * for a file name in a text-input dialog, and start opens a folder picker through the gateway and
 * suspends until the activity result arrives. documentPickerDidSendDocument then takes a lasting
 * grant on the chosen folder and runs FlightExporter. uploadKMZCompleted shows a finished dialog,
 * copies each exported local file into the folder, replacing any document with the same name, and
 * deletes the local copy. userInputText carries the cleaned name from the dialog to the exporter,
 * so these steps must run in this order.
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
import com.pridevan.dronekitlibrary.alerts.AlertTextInputSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.TextInputDialogAlertResult
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIAlertEventGateway
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

class FlightExportToSelectedFolderManager(val eventGateway: NewMissionUIAlertEventGateway,
                                          val flight: MMEFlight) {

    private var selectedFolderUri: Uri? = null
    private var userInputText = ""
    private var userFilePath = ""

    suspend fun go() {
        val uiAlertSpec = AlertTextInputSpec(title = MMEApplication.getInstance().resources.getString(R.string.export_file_name_title),
            message = MMEApplication.getInstance().resources.getString(R.string.export_file_name_message),
            buttons = listOf(AlertButtonSpec().makeCancelButton(),
                AlertButtonSpec("help",
                        MMEApplication.getInstance().resources.getString(
                            com.pridevan.dronekitlibrary.R.string.helpButtonTitle)),
                AlertButtonSpec("export", MMEApplication.getInstance().resources.getString(R.string.export_title))))

        // Only TextInputButton results are handled here; any other result skips this block and
        // still reaches start with whatever userInputText already holds.
        when (val result = eventGateway.promptTextSpec(uiAlertSpec)) {
            is TextInputDialogAlertResult.TextInputButton -> {
                if (result.id == "cancel") {
                    return
                } else if (result.id == "help") {
                    // Opening a browser can throw when no app handles ACTION_VIEW; the catch turns
                    // that into a toast, and in both cases the export stops here.
                    try {
                        val url ="https://help.example/articles/export-mission-plan-as-kmz"
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        eventGateway.startActivity(intent)
                    } catch (e: Throwable) {
                        eventGateway.showToast(MMEApplication.getInstance().resources.getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink))
                    }
                    return
                } else {
                    // Removes the extension and spaces so the exporter gets a bare name, e.g. "My
                    // Plan.kmz" becomes "MyPlan"; every occurrence is removed, not just a trailing
                    // one, and other cases such as ".Kmz" stay.
                    userInputText = result.textInput.replace(".kmz", "")
                    userInputText = userInputText.replace(" ", "")
                    userInputText = userInputText.replace(".KMZ", "")
                }
            }
        }

        start(userInputText)

    }

    private suspend fun start(fileName: String) {
        userInputText = fileName

        val selectMedia = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        val later = Intent.createChooser(selectMedia, "Select export location")

        // The gateway completes this deferred from the activity-result callback; await suspends
        // until then, and a null completion ends the export without a message.
        val deferredResult = CompletableDeferred<ActivityResult?>()
        eventGateway.senderResultLaunch(
            later,
            deferredResult
        )

        // Wait for the picker result, which may be `null`.
        val result = deferredResult.await() ?: return
        documentPickerDidSendDocument(result)
    }

    private suspend fun documentPickerDidSendDocument(result: ActivityResult) {
        // A cancelled picker returns a code other than RESULT_OK, so the user sees a toast and
        // nothing is exported.
        if (result.resultCode != RESULT_OK) {
            eventGateway.showToast("Folder failed")
            return
        }
        val uri: Uri = result.data?.data ?: return
        selectedFolderUri = uri

        val pickedDir = DocumentFile.fromTreeUri(MMEApplication.getInstance(), uri) ?: return
        val resolver = MMEApplication.getInstance().contentResolver
        // A persistable read/write grant keeps access to the folder beyond this single result, and
        // it is taken before any file is written.
        resolver.takePersistableUriPermission(
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )

        val exporter = FlightExporter(eventGateway,userInputText)
        // exportFlight returns local file paths, which are copied into pickedDir below.
        val urls = exporter.exportFlight(flight)
        uploadKMZCompleted(urls,pickedDir)
    }

    suspend fun uploadKMZCompleted(urls: List<String>,
                                   dir: DocumentFile) {
        // An empty list means nothing was exported, so no dialog is shown and nothing is copied.
        if (urls.isEmpty()) {
            return
        }

        val uiMessageSpec = AlertMessageSpec(
            title = MMEApplication.getInstance().resources.getString(R.string.export_finished_title),
            message = MMEApplication.getInstance().resources.getString(R.string.export_finished_message),
            buttons = listOf(
                AlertButtonSpec("help",
                    MMEApplication.getInstance().resources.getString(
                        com.pridevan.dronekitlibrary.R.string.helpButtonTitle)),
                AlertButtonSpec().makeOkButton()
            )
        )

        // The dialog is awaited before copying, so files reach the folder only after the user
        // closes it; choosing help opens the article, and copying still goes ahead.
        when (val messageButtonClick = eventGateway.prompt(uiMessageSpec)) {
            is DialogAlertResult.Button -> {
                if (messageButtonClick.id == "help") {
                    val url ="https://help.example/articles/export-mission-plan-as-kmz"
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    eventGateway.startActivity(intent)
                }
            }
        }

        // Paths that are not regular files are skipped and left where they are.
        for (path in urls) {
            val file = File(path)
            if (file.isFile) {
                val fileName = file.name
                // Delete existing document if it exists

                dir.findFile(fileName)?.delete()
                // When createFile returns null, this path is skipped and its local file is kept.
                val newDoc = dir.createFile(
                    "application/vnd.google-earth.kmz",
                    fileName
                ) ?: continue
                // When openOutputStream returns null, nothing is copied, yet the new document
                // stays and the local file is still deleted below.
                val output = MMEApplication.getInstance().contentResolver.openOutputStream(newDoc.uri)
                if (output != null) {
                    output.use {
                        val file2 = File(path)
                        if (file2.isFile) {
                            FileInputStream(file2).use { input -> input.copyTo(output) }
                        }
                    }
                }
                // The local export is removed after copying; the outcome is only logged, so a
                // failed delete does not stop the loop.
                val fileToDelete = File(path)
                if (fileToDelete.delete()) {
                    Timber.tag("TESTING").d("deleting " + fileToDelete.path)
                } else {
                    Timber.tag("TESTING").d("unable to delete file " + fileToDelete.path)
                }
            }
        }
    }
}
