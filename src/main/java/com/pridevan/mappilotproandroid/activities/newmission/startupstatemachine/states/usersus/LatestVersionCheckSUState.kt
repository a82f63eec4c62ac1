/*
 * Checks at most once a day whether a newer app build exists, and if one is reported, offers the
 * user a dialog that can open the store listing. go compares the stored last-check time with the
 * current seconds since 1970 and calls runTheCheck when no time is stored or more than 86400
 * seconds have passed. runTheCheck then hands any reported info to showAlert, which sends the
 * update button's choice to updateNowURL.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.usersus

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.DoNotShowAlertMessageSpec
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck.MMELatestVersionCheck
import com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck.MMELatestVersionInfo
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUiEvent
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionViewModel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpState
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The view model supplies the do-not-show prompt, the UI event channel and the toast that this
 * state uses.
 */
class LatestVersionCheckSUState(val viewModel: NewMissionViewModel) : StartUpState {
    override suspend fun go(): StartUpState? {

        val lastMMEVersionCheck = MMEUserDefaults.getInstance().getStringValue("lastMMEVersionCheck")

        // Only check again once a day has passed since the last check
        if (lastMMEVersionCheck != null) {
            // The stored value is read as seconds since 1970. For example, a stored 1000 gives
            // 87400, so a new check runs only once now passes 87400.
            val lastPlusADay = lastMMEVersionCheck.toDouble() + 86400

            val now = DateHandler.secondsSince1970(Date())

            if (lastPlusADay < now) {
                runTheCheck()
            }
        } else {
            runTheCheck()
        }

        // Every path returns null, whether or not a check ran.
        return null
    }

    private suspend fun runTheCheck() {
        val latestCheck = MMELatestVersionCheck()

        val checkInfo = latestCheck.checkLatestVersion(
            MapPilotBuildDate.appBuildDateStr,
            MapPilotBuildDate.appVersion,
        )

        if (checkInfo != null) {

            // The timestamp is saved only when the checker returned info, so a null result leaves
            // the old time in place and the next go checks again.
            MMEUserDefaults.getInstance().setStringValue(DateHandler.secondsSince1970(Date()).toString(), "lastMMEVersionCheck")

            showAlert(checkInfo)
        }
    }

    private suspend fun showAlert(checkInfo: MMELatestVersionInfo) {
        val title = MMEApplication.getInstance().resources.getString(
            R.string.versioncheck_new_version_available_title
        )
        val message = MMEApplication.getInstance().resources.getString(
            R.string.versioncheck_new_version_available_message
        )
        val okButton = AlertButtonSpec().makeOkButton()
        val buttons = AlertButtonSpec(
            "update",
            MMEApplication.getInstance().resources.getString(
                R.string.updateNowButtonTitle
            )
        )
        val buttonsList = listOf(okButton, buttons)

        val userdecisionKey = "MMEVersionCheckKey"
        val dontShowSpec = DoNotShowAlertMessageSpec(
            title = title,
            message = message,
            buttons = buttonsList,
            required = false,
            doNoShowKey = userdecisionKey
        )

        // When the flag stored under the do-not-show key is true, the latest build is recorded
        // under a separate key before the prompt is shown.
        if (MMEUserDefaults.getInstance().getBoolValue(userdecisionKey)) {
            MMEUserDefaults.getInstance().setStringValue(checkInfo.latest_build, "MMEVersionCheckUserInteractedWith")
        }

        // Only Button results are handled, and any other result does nothing. The "ok" id returns
        // quietly, while any other id, such as "update", opens the store.
        when (val result = viewModel.promptDoNoShow(dontShowSpec)) {
            is DialogAlertResult.Button -> {
                when (result.id) {
                    "ok" -> {
                        return
                    }
                    else -> {
                        updateNowURL()
                    }
                }
            }
        }
    }

    suspend private fun updateNowURL() {
        MapPilotBuildDate.appVersion.contains("a")

        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.pridevan.mappilotproandroid")
            )
            // The intent is sent as a UI event instead of being started here. If building or
            // sending it throws, the catch launches a toast in the view model's scope.
            viewModel.sendEvent( NewMissionUiEvent.StartActivity(browserIntent) )
        }
        catch (e: Throwable)
        {
            viewModel.viewModelScope.launch {
                val message = MMEApplication.getInstance().resources.getString(
                    R.string.noappfoundtolink
                )
                viewModel.showToast(message)
            }
        }
    }
}
