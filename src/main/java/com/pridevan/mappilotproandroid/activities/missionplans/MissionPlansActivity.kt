/*
 * Shows the list of mission plans and passes user actions to MissionPlansViewModel as
 * MissionPlansIntent values. It reacts to two view model flows: uiState rebuilds the list and
 * uiEvents triggers navigation or sharing. Importing a file takes up to three steps. On SDK
 * versions below 33 the activity first asks for storage read permission, then opens a content
 * picker through resultLauncher, then hands the picked result and the contentResolver back to the
 * view model. Both flows are collected only while the activity is at least STARTED.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.missionplans.viewmodel.MissionPlansIntent
import com.pridevan.mappilotproandroid.activities.missionplans.viewmodel.MissionPlansUIEvent
import com.pridevan.mappilotproandroid.activities.missionplans.viewmodel.MissionPlansUIState
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.launch
import timber.log.Timber

class MissionPlansActivity : MMEActivity() {

    override val viewModel: MissionPlansViewModel by viewModels()

    lateinit var listView: ListView
    /**
     * Nullable until the first uiState arrives, and replaced by a new instance on every render.
     */
    var listAdapter : MissionPlansListAdapter? = null

    private lateinit var doneButton: TextView
    private lateinit var syncButton: TextView
    private lateinit var importButton: TextView

    /**
     * Registered once in onCreate. showFileSystemActivity dereferences it with !!, so it must not
     * run before onCreate has finished.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    override fun getGaussianBackground(): View? {
        return findViewById(R.id.gaussianBackground)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mission_plans)

        this.messageManager = AndroidAlertMessageManager(this)

        this.listView = findViewById(R.id.missionPlansList)

        // Only the row position is sent. The view model maps that index back to a plan.
        this.listView.setOnItemClickListener { adapterView, view, i, l ->
            viewModel.onIntent(MissionPlansIntent.MissionPlanClicked(i))
        }

        this.doneButton = findViewById(R.id.missionPlansDoneTextView)
        this.doneButton.setOnClickListener {
            finish()
        }

        this.syncButton = findViewById(R.id.missionPlansSyncTextView)
        this.syncButton.setOnClickListener {
            viewModel.onIntent(MissionPlansIntent.SyncButtonClicked)
        }

        this.importButton = findViewById(R.id.missionPlanImportTextView)
        this.importButton.setOnClickListener {
            Firebase.crashlytics.log("MissionPlansActivity: on import Button")

            this.showFileSystemActivity()
        }

        // The Activity Result API requires this registration to happen during creation, before the
        // activity is started, which is why it is not done lazily in the import handler.
        this.resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result?.data?.data != null) {
                // A cancelled pick returns no data Uri. Such results are dropped here, so the view
                // model only ever receives results that carry a file.
                viewModel.onIntent(MissionPlansIntent.ImportFileResult(result, contentResolver))
            }
        }


        this.hideSystemBars()
        // The events and the state are collected in separate coroutines so neither blocks the
        // other. repeatOnLifecycle cancels both when the activity stops and restarts them on
        // start, so nothing is handled in the background.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiEvents.collect { event ->
                    when (event) {
                        is MissionPlansUIEvent.LaunchToNewMissionActivity -> {
                            Timber.tag("TESTING").d("SELECTED ${event.missionPlan.uuid}")
                            val mnp = Intent(this@MissionPlansActivity, NewMissionActivity::class.java)
                            // Only the plan's uuid is passed to NewMissionActivity, under the
                            // extra key MissionPlanUUID.
                            mnp.putExtra("MissionPlanUUID", event.missionPlan.uuid)
                            startActivity(mnp)
                        }
                        is MissionPlansUIEvent.ShowRatingQuestion -> {

                        }
                        is MissionPlansUIEvent.ShowFileSelectionView -> {
                            // Shares the Uri from the event as a stream with a plain-text MIME
                            // type, and uses the activity's title as the chooser title.
                            val sendIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                putExtra(Intent.EXTRA_STREAM, event.uri)
                                type = "text/plain"
                            }

                            val shareIntent = Intent.createChooser(sendIntent, title)
                            startActivity(shareIntent)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->
                    this@MissionPlansActivity.renderUi(uiState)
                }
            }
        }
    }

    internal fun renderUi(missionPlansUIState: MissionPlansUIState) {
        // Because a fresh adapter is built for every state, the list's scroll position is lost.
        // setSelection below restores it from selectedIndex.
        this.listAdapter = MissionPlansListAdapter(this, missionPlansUIState.rowUIs, viewModel)
        this.listAdapter?.activityInit = this

        this.listView.adapter = this.listAdapter

        this.listView.setSelection(missionPlansUIState.selectedIndex)
    }

    private fun showFileSystemActivity() {
        Firebase.crashlytics.log("import mission plan intent start")

        // On SDK 33 and above this permission check is skipped entirely. Below 33 without the
        // grant, the method returns early and continues from onRequestPermissionsResult under
        // request code 1.
        if (Build.VERSION.SDK_INT < 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE).toMutableList()

                ActivityCompat.requestPermissions(this, permissions.toTypedArray(), 1)
                return
            }
        }

        val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
        chooseFile.type = "*/*"

        this.resultLauncher!!.launch(chooseFile)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Code 1 is the request code used in showFileSystemActivity. An empty grantResults, as
        // from an interrupted request, falls into the denied branch.
        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(
                        this,
                        this.resources.getString(R.string.toast_permission_granted),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Calling this again re-runs the permission check, which now passes, and opens
                    // the picker.
                    this.showFileSystemActivity()
                } else {
                    Toast.makeText(
                        this,
                        this.resources.getString(R.string.toast_permission_denied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                // Any other request code shows a toast and is then passed on to the superclass.
                Toast.makeText(this, "something else", Toast.LENGTH_SHORT).show()
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Only calls the superclass. On resume the screen is refreshed by the collectors started in
     * onCreate.
     */
    override fun onResume() {
        super.onResume()
    }


}
