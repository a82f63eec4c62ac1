package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState
import timber.log.Timber

/**
 * Check that the mission stays within the max radius of the flight controller.
 * If the radius limit is on and the mission goes beyond it, ask the user whether to turn the limit off.
 * */

class CheckRadiusLimitPFState(val  missionUploadProcessor: MissionUploadProcessor): PreFlightState {

     private var returned = false
     /**
      * Set on the first pass through go(), so a later run of this same state skips the limit check
      * and moves on.
      */
     private var limitReturned = false

     private var maxRadius = 0.0

     override suspend fun go(): PreFlightState? {
          // Export-only cameras upload nothing, so the flight controller limit is irrelevant.
          if (missionUploadProcessor.routeSpecificationsFlow.value.usedCamera.exportOnly) {     //don't need if here — because not  uploading!
               return goToNextState()
          }

          /** First see if the next lot we will go over the limit (in which case we will alert) */
          maxRadius = findMaxRadius()

          // Without a flight controller the chain stops here with null.
          val flightController = missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value
               ?: return null

          // first says whether the radius limit is switched on.
          val result = flightController.getMaxFlightRadiusLimitation()

          //Store if it has returned — if so, we return
          if (limitReturned ) {
               return goToNextState()
          } else {
               limitReturned = true
          }

          //Return if its off, because if its off, we know already
          if (!result.first) {
               return goToNextState()
          }

          //If we are still here, need to get the original radius
          val result2 = flightController.getMaxFlightRadius()
          val originalRadius = result2.first

          //If we are under, then all good
          if (!(maxRadius > originalRadius))  {
               return goToNextState()
          }

          //If we are still here, we need to alert
          return showAlert()

     }

     /** Asks the user whether to turn off the radius limit of the flight controller */
     private suspend fun showAlert(): PreFlightState? {

          val title  = MMEApplication.instance.resources.getString(R.string.checkmaxradiuspfstate_outside_radius_title)
          val message =    MMEApplication.instance.getResources().getString(R.string.checkmaxradiuspfstate_outside_radius_message)

          val noButton = AlertButtonSpec("no", MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle))

          val promptSpec = AlertMessageSpec(
               requestId = "checkmaxradiuspfstate_alert",
               title = title,
               message = message,
               buttons = listOf(
                    noButton,
                    AlertButtonSpec().makeOkButton()
               )
          )

          return  when(val result = missionUploadProcessor.eventGateway.prompt(promptSpec)) {
               is DialogAlertResult.Button -> {

                    if (result.id == "no") {
                         // Declining abandons the upload through reset.
                         missionUploadProcessor.reset()

                    } else {
                         //Try to turn off the limit
                         val result2 = missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value?.setMaxFlightRadiusLimitation(false)
                         // A null result from the limit change, or from a missing flight
                         // controller, is taken as success and moves on.
                         if (result2 == null)  {
                              goToNextState()
                         } else {

                              //The limit could not be turned off, so tell the user
                              val title  = MMEApplication.instance.resources.getString(R.string.checkmaxradiuspfstate_outside_radius_error_title)
                              val message =    MMEApplication.instance.getResources().getString(R.string.checkmaxradiuspfstate_outside_radius_error_message, MMEApplication.instance.productHandler.companyName)

                              val promptSpec = AlertMessageSpec(
                                   requestId = "checkmaxradiuspfstate_error_alert",
                                   title = title,
                                   message = message,
                                   buttons = listOf(AlertButtonSpec().makeOkButton())
                              )

                              // Any button on the error prompt resets the processor.
                              when(missionUploadProcessor.eventGateway.prompt(promptSpec)) {
                                   is DialogAlertResult.Button -> {
                                        // Handle button click
                                        missionUploadProcessor.reset()
                                   }
                              }
                         }
                    }
               }
          }
     }


     /**
      * Measures from the aircraft location when known, else from home, and returns the largest
      * distance to any waypoint, e.g. waypoints 300 and 450 away give 450. With no location it
      * returns 0.0, and with no waypoints -999.0, so both pass the limit check.
      */
     private fun findMaxRadius(): Double {
          //Get home location, or get ac location
          var origLocation = missionUploadProcessor.productAdapter.fcTelemetry.value.homeLocation
          val acLocation = missionUploadProcessor.productAdapter.fcTelemetry.value.acLocation
          if (acLocation != null) {
               origLocation = acLocation
          }
          if (origLocation == null) {
               return 0.0
          }

          var maxRadius = -999.0
          val flight = missionUploadProcessor.flightFlowStore.flightFlow.value
          val waypoints = flight?.waypoints ?: emptyList()
          for (waypoint in waypoints) {
               val dist = origLocation.distance(waypoint.location)
               if (dist > maxRadius) {
                    maxRadius = dist
               }
          }
          return maxRadius
     }

     /**
      * The returned flag makes this one-shot; a second call resets the processor and hands back
      * reset's result instead of building another next state.
      */
     fun goToNextState(): PreFlightState? {
          if (returned) {
               Timber.tag("TESTINGV5").d("CheckRadiusLimitPFSTate already went to next!!!!, so returning nothing $this")
               return missionUploadProcessor.reset()
          }
          returned = true
          Timber.tag("TESTINGV5").d("CheckRadiusLimitPFSTate goToNextState -> CheckLowMissionAltitudePFState $this")
          return  CheckLowMissionAltitudePFState(missionUploadProcessor)
     }
}
