/*
 * Decides how a flight is exported to a folder. On newer Android versions, or when the
 * exportSimpleKMZ preference is set, it goes straight to FlightExportToSelectedFolderManager.
 * Otherwise it first prompts the user through the event gateway with cancel, help and OK buttons.
 * Help opens a support page in a viewing activity, cancel stops, and OK runs
 * FlightExportToDJIFlyFolderManager.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.exporting

import android.content.Intent
import android.net.Uri
import android.os.Build
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIAlertEventGateway

class FlightExportCoordinator(
    val eventGateway: NewMissionUIAlertEventGateway,
    val flight: MMEFlight
) {
    suspend fun exportToFolderCoordination(){
        // VERSION_CODES.R is API 30 (Android 11), so older devices skip the prompt only when the
        // preference flag is true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || MMEUserDefaults.instance.getBoolValue("exportSimpleKMZ")){
            FlightExportToSelectedFolderManager(
                eventGateway,
                flight
            ).go()
        }else{
            val helpTitle = MMEApplication.instance.getString(R.string.helpButtonTitle)

            val cancelButton = AlertButtonSpec().makeCancelButton()
            val lnkHelp = AlertButtonSpec("help", helpTitle)
            val okButton = AlertButtonSpec().makeOkButton()
            val buttons = listOf(cancelButton, lnkHelp, okButton)

            val spec = AlertMessageSpec(title = "Export on Android 10 & Below", message = "Exports are limited to one kmz file for Android devices running Android 10 or lower. Only the first 200 waypoints will be exported.", buttons = buttons)

            // Suspends until the user answers the dialog.
            val response = this.eventGateway.prompt(spec)

            // Only button results are handled; any other result type ends the method without
            // exporting.
            when(response){
                is DialogAlertResult.Button -> {
                    if(response.id == "cancel"){
                        return
                    }else if(response.id == "help"){
                        // startActivity can throw when no installed app handles the view intent;
                        // any throwable here becomes a toast instead of escaping the export call.
                        try {
                            val uri = Uri.parse(
                                "https://support.example/hc/en-us/articles/28352693521812-Export-Mission-Plan-as-KMZ-for-use-with-DJI-Fly"
                            )

                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            eventGateway.startActivity(intent)

                        } catch (e: Throwable) {
                            eventGateway.showToast(
                                MMEApplication.instance.resources.getString(
                                    R.string.noappfoundtolink
                                )
                            )
                        }
                    }else{
                        // Any other button id, including OK, starts the limited export.
                        FlightExportToDJIFlyFolderManager(eventGateway, flight).go()
                    }
                }
            }
        }
    }
}
