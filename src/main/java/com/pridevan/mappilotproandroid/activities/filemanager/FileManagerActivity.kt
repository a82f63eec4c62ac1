/*
 * Shows the file-manager list and connects its buttons, the system document picker and navigation
 * to FileManagerViewModel in a one-way loop. Taps and picker results go to the view model as
 * FileManagerIntent values. The activity collects two view-model flows while it is at least
 * STARTED. uiState rebuilds the list, and one-shot events either launch the picker or open the
 * boundary-group or mission-log screens with the needed extras. The picker launcher is registered
 * in onCreate, before any event can ask for it, because the activity-result API requires
 * registration before the activity reaches STARTED.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.filemanager.boundarygroupactivity.MMEBoundaryGroupActivity
import com.pridevan.mappilotproandroid.activities.filemanager.kmlboundarygroupactivity.KMLBoundaryGroupActivity
import com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity.MissionLogsActivity
import com.pridevan.mappilotproandroid.activities.newmission.FileManagerUIEvent
import kotlinx.coroutines.launch

class FileManagerActivity : MMEActivity() {

    lateinit var listView: ListView
    /**
     * Set once in onCreate. The event collector calls launch through a safe call, so if the
     * launcher is still null the picker request does nothing.
     */
    internal var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * The view model comes from the viewModels() delegate, so it survives configuration changes,
     * and the same instance is passed to each list adapter.
     */
    override val viewModel: FileManagerViewModel by viewModels()
    var listAdapter: FileManagerListAdapter? = null

    override fun getGaussianBackground(): View? { return findViewById(R.id.gaussianBackground) }

    // onCreate
    // -----------------------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_manager)

        listView = findViewById(R.id.fileManagerListView)
        findViewById<TextView>(R.id.importTextView).setOnClickListener { onImportButton() }
        findViewById<TextView>(R.id.BackTextView).setOnClickListener { finish() }
        findViewById<TextView>(R.id.SyncTextView).setOnClickListener { onSyncButton() }
        hideSystemBars()
        messageManager = AndroidAlertMessageManager(this)

        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            documentPickerDidPickDocument(result)
        }
        // Each collector is cancelled when the activity stops and starts again on restart, so no
        // rendering or navigation happens while the activity is in the background.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state -> renderUI(state) }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is FileManagerUIEvent.StartFilePicker -> {
                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.type = "*/*"
                            resultLauncher?.launch(intent)
                        }
                        is FileManagerUIEvent.GoToMMEBoundaries -> {
                            val i = Intent(this@FileManagerActivity, MMEBoundaryGroupActivity::class.java)
                            // Only the group's uuid is passed. KML groups instead pass their
                            // source path and title as two extras.
                            i.putExtra("MMEBoundaryGroupUUID", event.boundaryGroup.uuid)
                            startActivity(i)
                        }
                        is FileManagerUIEvent.GoToMissionLogs -> {
                            val i = Intent(this@FileManagerActivity, MissionLogsActivity::class.java)
                            startActivity(i)
                        }
                        is FileManagerUIEvent.GoToKMLBoundaries -> {
                            val i = Intent(this@FileManagerActivity, KMLBoundaryGroupActivity::class.java)
                            i.putExtra("kmlBoundaryGroupFilePath", event.boundaryGroup.sourceKMLPath)
                            i.putExtra("kmlBoundaryGroupTitle", event.boundaryGroup.title)
                            startActivity(i)
                        }
                    }
                }
            }
        }
    }

    // renderUI
    // -----------------------------------------------------------------------------------------------------------------

    fun renderUI(ui: FileManagerUIState) {
        // A new adapter is built for every state emission rather than updating the old one. For
        // example, a state with selectedIndex 3 rebuilds the list and then scrolls to row 3.
        listAdapter = FileManagerListAdapter(this, ui.uis, viewModel)
        listView.adapter = listAdapter
        listView.setSelection(ui.selectedIndex)
    }

    // onImportButton
    // -----------------------------------------------------------------------------------------------------------------

    private fun onImportButton() {
        viewModel.onIntent(FileManagerIntent.ImportButtonClicked)
    }

    // onSyncButton
    // -----------------------------------------------------------------------------------------------------------------

    private fun onSyncButton() {
        viewModel.onIntent(FileManagerIntent.SyncButtonClicked)
    }

    // documentPickerDidPickDocument
    // -----------------------------------------------------------------------------------------------------------------

    private fun documentPickerDidPickDocument(result: ActivityResult) {
        // A cancelled or failed pick shows a toast and returns early, so the view model only
        // receives PickedDocument for RESULT_OK results.
        if (result.resultCode != Activity.RESULT_OK) {
            val message: String = resources.getString(R.string.toast_import_cancelled)
            showToast(message)
            return
        }
        viewModel.onIntent(FileManagerIntent.PickedDocument(result))
    }

    // onRequestPermissionsResult
    // -----------------------------------------------------------------------------------------------------------------

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only request code 1 is handled here. When it is granted, the import is retried through
        // onImportButton, so the view model receives ImportButtonClicked again. Other codes go to
        // super.
        if (requestCode == 1) {
            // An empty grantResults array is treated as a denial. Only the first permission's
            // result is checked.
            if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, resources.getString(R.string.toast_permission_granted), Toast.LENGTH_SHORT).show()
                onImportButton()
            } else {
                Toast.makeText(this, resources.getString(R.string.toast_permission_denied), Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "something else", Toast.LENGTH_SHORT).show()
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the application-wide flightSync delegate when this screen is destroyed, so the
        // long-lived application object holds no delegate after the activity is gone.
        MMEApplication.getInstance().flightSync.delegate = null
    }

}
