/*
 * Startup step that checks at most once a day whether this app's version and build date are still
 * accepted, and otherwise offers to open the store listing. go() reads the stored time of the last
 * check in seconds since 1970. It runs the check when that time is missing or more than 86400
 * seconds old, and then always hands off to LatestVersionCheckSUState. The check saves its own
 * time before acting on the result, so a rejected version prompts again only a day later.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.usersus

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.DoNotShowAlertMessageSpec
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion.MMELastAcceptableBuildDateCheck
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUiEvent
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionViewModel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpState
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Date
import kotlinx.coroutines.launch

class LastAcceptableCheckSUState(val viewModel: NewMissionViewModel) : StartUpState {

    override suspend fun go(): StartUpState {
        val timeStr = MMEUserDefaults.instance.getStringValue("lastMMELastAcceptableVersionCheck")
        if(timeStr != null) {
            val lastTime = timeStr.toDouble()
            val now =  DateHandler.secondsSince1970(Date())
            // The check reruns only once a full day has passed. For example, with lastTime 1000,
            // now 87401 runs it (87400 < 87401), but now 87400 does not.
            if((lastTime + 24 * 60 * 60) < now) {
                runTheLastAcceptableCheck()
            }
        }else{
            // With no stored time, as on a first launch, the check always runs.
            runTheLastAcceptableCheck()
        }
        // The next state is the same whatever the check returned or the user chose.
        return LatestVersionCheckSUState(viewModel)
    }

    private suspend fun runTheLastAcceptableCheck(){
        val checker = MMELastAcceptableBuildDateCheck()
        // Suspends until the checker returns whether this version and build date string are still
        // accepted.
        val acceptable = checker.checkLastAcceptableBuildDate(MapPilotBuildDate.appVersion, MapPilotBuildDate.appBuildDateStr)

        //record the fact that we did the check
        MMEUserDefaults.instance.setStringValue(DateHandler.secondsSince1970(Date()).toString(), "lastMMELastAcceptableVersionCheck")

        //if we are acceptable then continue on to the next state.
        if (acceptable) {
           return
        } else {
            //put up a dialog that explains the version is now rejected...
            val bundle = Bundle()
            bundle.putString(
                FirebaseAnalytics.Param.METHOD, "acceptableCheck"
            )
            // The upgrade_recommended event is logged only for a rejected version, with
            // "acceptableCheck" as its method.
            FirebaseAnalytics.getInstance(MMEApplication.instance)
                .logEvent("upgrade_recommended", bundle)

            val title = MMEApplication.instance.resources.getString(R.string.acceptable_new_version_available_title)
            val message =
                MMEApplication.instance.resources.getString(R.string.acceptable_new_version_available_message, MapPilotBuildDate.appVersion)

            //make the buttons
            val okButton = AlertButtonSpec().makeOkButton()
            val updateButton = AlertButtonSpec(
                "update",
                    MMEApplication.instance.resources.getString(R.string.updateNowButtonTitle)
                )
            val buttons = listOf(okButton, updateButton)

            //do the alert..
            val messageSpec = DoNotShowAlertMessageSpec(title = title, message = message, buttons = buttons, required = false, doNoShowKey = "MMELastAcceptableVersionCheckKey")
            // Suspends until the user answers; the dialog is not required and carries its own
            // do-not-show key.
            val result = viewModel.promptDoNoShow(messageSpec)
            // Button is the only result type handled, so the id of the chosen button is taken.
            val buttonId = when (result) {
                is DialogAlertResult.Button -> result.id
            }
            // Any id other than "ok", such as "update", opens the store listing.
            if (buttonId == "ok") {
                //do nothing
            } else {
                updateNowURL()
                return
            }
        }
    }



    private suspend fun updateNowURL(){
        //the debug check has no effect, the live url is always used
        val version1 = MapPilotBuildDate.appVersion
        version1.contains("a")


        try {
            val dbIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pridevan.mappilotproandroid"))
            // The intent is not started here but sent as an event for the UI to start.
            val startActivityEvent = NewMissionUiEvent.StartActivity(dbIntent)
            viewModel.sendEvent(startActivityEvent)
        }catch(t:Throwable){
            // If building or sending the event throws, the noappfoundtolink message is shown in
            // the view model's scope.
            viewModel.viewModelScope.launch {
                val tt = MMEApplication.instance.resources.getString(R.string.noappfoundtolink)
                viewModel.showToast(tt)
            }
        }

    }
}
