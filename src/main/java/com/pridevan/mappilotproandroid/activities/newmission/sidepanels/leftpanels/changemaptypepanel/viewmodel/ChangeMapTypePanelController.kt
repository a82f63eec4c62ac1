/*
 * Holds the state of the map-type side panel and turns user intents into state changes, map-type
 * updates and dialogs. Each intent arrives through onIntent, which passes it to a handler. Section
 * and button handlers rewrite the single ChangeMapTypePanelUIState held in a MutableStateFlow
 * using copy, so anyone observing the read-only StateFlow sees every change. Map-type handlers
 * also push a numeric type to MapViewTypeStore before highlighting the matching button. Search and
 * subscription checks run their dialogs in the caller-supplied scope through the alert gateway,
 * and a successful geocode is sent to the new-mission gateway as a zoom event.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.AlertTextInputSpec
import com.pridevan.dronekitlibrary.alerts.TextInputDialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIAlertEventGateway
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUiEvent
import com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel.MapViewTypeStore
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The controller has no coroutine scope of its own, so dialogs launched here live exactly as long
 * as the injected scope.
 */
class ChangeMapTypePanelController
    (
    private val appContext: Application,
    private val scope: CoroutineScope,
    private val eventGateway: UIAlertEventGateway,
    private val newMissionEventGateway: NewMissionUIAlertEventGateway,
    private val mapViewTypeStore: MapViewTypeStore
) {

    // This is the only place the panel state is stored. Every handler changes it through update,
    // which applies the copy against the latest value, so two quick intents can't overwrite each
    // other's fields.
    private val _changeMapTypePanelUiStateFlow = MutableStateFlow(ChangeMapTypePanelUIState())
    val changeMapTypePanelUiStateFlow: StateFlow<ChangeMapTypePanelUIState> =
        _changeMapTypePanelUiStateFlow

    private var showGeoZones: Boolean = false //this variable is only used for toggling geozones showing or not.

    // The when matches each intent object by equality with its INSTANCE. SlideOpen, SlideClosed
    // and several zone and follow intents reach handlers that leave the state unchanged.
    fun onIntent(intent: ChangeMapTypePanelIntent) {
        when (intent) {
            ChangeMapTypePanelIntent.BasemapClicked.INSTANCE -> onBasemapClicked()
            ChangeMapTypePanelIntent.FollowClicked.INSTANCE -> onFollowClicked()
            ChangeMapTypePanelIntent.SearchClicked.INSTANCE -> changeMapTypePanelSearch()
            ChangeMapTypePanelIntent.ZoneControlClicked.INSTANCE -> onZoneControlClicked()
            // These two intents are accepted without changing state.
            ChangeMapTypePanelIntent.SlideOpen.INSTANCE -> {}
            ChangeMapTypePanelIntent.SlideClosed.INSTANCE -> {}

            //map type
            ChangeMapTypePanelIntent.SatelliteButtonPressed.INSTANCE -> onSatButton()
            ChangeMapTypePanelIntent.StreetButtonPressed.INSTANCE -> onStreetsButton()
            ChangeMapTypePanelIntent.ThirdPartyButtonPressed.INSTANCE -> onThirdPartyButton()

            ChangeMapTypePanelIntent.AltitudeLimitButtonPressed.INSTANCE -> onAltitudeLimitButton()
            ChangeMapTypePanelIntent.AuthorizationButtonPressed.INSTANCE -> onAuthorizationButton()
            ChangeMapTypePanelIntent.EnhancedWarningButtonPressed.INSTANCE -> onEnhancedWarningButton()
            ChangeMapTypePanelIntent.GeoZonesButtonPressed.INSTANCE -> onGeoZonesToggle()
            ChangeMapTypePanelIntent.RestrictedButtonPressed.INSTANCE -> onRestrictedButton()
            ChangeMapTypePanelIntent.WarningButtonPressed.INSTANCE -> onWarningButton()

            //follow mode
            ChangeMapTypePanelIntent.AreaFollowButtonPressed.INSTANCE -> onAreaFollow()
            ChangeMapTypePanelIntent.DroneFollowButtonPressed.INSTANCE -> onDroneFollow()
            ChangeMapTypePanelIntent.UserFollowButtonPressed.INSTANCE -> onUserFollow()

        }
    }

    // The three section handlers act as an accordion: opening one forces the other two sections
    // and their highlights off. For example, with basemap open and highlighted, onFollowClicked
    // sets both basemap flags to false and flips the follow flags to true, while calling
    // onBasemapClicked again instead closes basemap and leaves all three closed. The show and
    // highlight flags are flipped separately, so they stay in step only while they start equal.
    fun onBasemapClicked() {
        _changeMapTypePanelUiStateFlow.update { s ->


            // toggle the basemap section and close the others
            s.copy(

                showMapTypeSatellite = !s.showMapTypeSatellite,   // toggle

                showFollowModeSatellite = false,
                showZoneControlSatellite = false,

                highlightBasemapButton = !s.highlightBasemapButton,
                highlightFollowButton = false,
                highlightZoneControlButton = false
            )
        }
    }

    fun onFollowClicked() {
        _changeMapTypePanelUiStateFlow.update { s ->

            // toggle the follow mode section and close the others
            s.copy(

                showMapTypeSatellite = false,

                showFollowModeSatellite = !s.showFollowModeSatellite,
                showZoneControlSatellite = false,

                highlightBasemapButton = false,
                highlightFollowButton = !s.highlightFollowButton,
                highlightZoneControlButton = false
            )
        }
    }

    // There are two paths. When the package-name and saved-preference check passes, only an
    // informational OK alert is shown and the method returns. Otherwise a text-input dialog with
    // cancel and change buttons is shown and the typed text is geocoded. In both cases the method
    // returns at once, because the dialogs run in launched coroutines.
    fun changeMapTypePanelSearch() {
        if (MMEApplication.getInstance().applicationContext.packageName.contains("apk") &&
            MMEUserDefaults.getInstance()
                .getStringValue("baseMapTypeSelection") == "1"
        ) {
            val changeMapTypePanelSearchAlert = AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = appContext.resources.getString(R.string.change_map_location_search_title),
                message = appContext.resources.getString(R.string.change_map_location_search_mapbox_broken_message),
                buttons = listOf(
                    AlertButtonSpec().makeOkButton()
                ),
            )
            // The alert is shown from a coroutine in the injected scope, so the caller does not
            // wait for the user to dismiss it.
            scope.launch {
                eventGateway.prompt(changeMapTypePanelSearchAlert)
            }
            return
        }


        val changeMapTypePanelSearchAlert = AlertTextInputSpec(
            title = appContext.resources.getString(R.string.change_map_location_search_title),
            message = appContext.resources.getString(R.string.change_map_location_search_message),
            buttons = listOf(
                AlertButtonSpec(
                    id = "cancel",
                    title = appContext.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
                ),
                AlertButtonSpec(
                    id = "change",
                    title = appContext.resources.getString(R.string.change_map_info_view_search)
                )
            ),
        )
        scope.launch {
            val changeMapTypePanelSearchAlertResult =
                eventGateway.promptTextSpec(changeMapTypePanelSearchAlert)
            // The result is narrowed to TextInputButton so that its id and textInput can be read
            // below.
            val textInputDialogAlertResult = when (changeMapTypePanelSearchAlertResult) {
                is TextInputDialogAlertResult.TextInputButton -> changeMapTypePanelSearchAlertResult
                else -> throw NoWhenBranchMatchedException()
            }
            // These ids must match the ids given to the two AlertButtonSpecs above, so renaming
            // one means renaming the other. Any id other than cancel goes on to the search.
            if (textInputDialogAlertResult.id == "cancel") {
                return@launch
            }
            // Create an instance of the Geocoder class
            try{
                // Geocoder is asked for at most one match. The lookup runs inside the coroutine,
                // on whatever dispatcher the injected scope uses.
                val searchResults = android.location.Geocoder(appContext).getFromLocationName(
                    textInputDialogAlertResult.textInput,
                    1
                )
                // A found place is sent as ZoomToLoc with the first result's latitude and
                // longitude, altitude 0.0 and zoom level 16.0. A null or empty list falls through
                // to the zero-results toast.
                if (searchResults != null && searchResults.isNotEmpty()) {
                    newMissionEventGateway.sendEvent(
                        NewMissionUiEvent.ZoomToLoc(
                            loc = MMELocation(
                                searchResults.first().latitude,
                                searchResults.first().longitude,
                                0.0
                            ), zoomLevel = 16.0
                        )
                    )
                    return@launch
                }
                eventGateway.showToast(
                    appContext.resources.getString(R.string.toast_zero_results_found)
                )
            }catch (e: Exception) {
                // Any exception from the geocoding or from sending the event is logged and
                // reported with the search-failed toast, so it does not escape the coroutine.
                Timber.tag("TESTING").d("ERROR On geo search")
                eventGateway.showToast(
                    appContext.resources.getString(R.string.toast_geo_search_failed)
                )
            }
        }
    }


    fun onZoneControlClicked() {
        _changeMapTypePanelUiStateFlow.update { s ->

            // toggle the zone control section and close the others
            s.copy(

                showMapTypeSatellite = false,

                showFollowModeSatellite = false,
                showZoneControlSatellite = !s.showZoneControlSatellite,

                highlightBasemapButton = false,
                highlightFollowButton = false,
                highlightZoneControlButton = !s.highlightZoneControlButton
            )
        }
    }

    // The five zone filter buttons are driven as one group. Each toggle flips the private flag and
    // writes that value into all five checked fields, replacing any state the individual buttons
    // had. For example, starting from false, the first press sets all five to true and the second
    // press sets all five to false.
    private fun onGeoZonesToggle() {
        showGeoZones = !showGeoZones

        if (showGeoZones) {
            _changeMapTypePanelUiStateFlow.update { s ->

                s.copy(

                    restrictedButtonChecked = true,
                    authorizationButtonChecked = true,
                    warningButtonChecked = true,
                    enhancedWarningButtonChecked = true,
                    altitudeLimitButtonChecked = true,
                )
            }

        } else {
            _changeMapTypePanelUiStateFlow.update { s ->

                s.copy(

                    restrictedButtonChecked = false,
                    authorizationButtonChecked = false,
                    warningButtonChecked = false,
                    enhancedWarningButtonChecked = false,
                    altitudeLimitButtonChecked = false,
                )
            }
        }
    }

    // Map-type handlers first tell the shared MapViewTypeStore the new type (0 here, 1 for
    // streets, 2 for third party), then highlight exactly one of the three map-type buttons.
    fun onSatButton() {
        mapViewTypeStore.updateMapTypeUI(0)
        _changeMapTypePanelUiStateFlow.update { s ->

            s.copy(

                highlightStreetMapTypeButton = false,
                highlightSatMapTypeButton = true,
                highlightThirdPartyMapTypeButton = false,
            )
        }
    }

    private fun onStreetsButton() {
        mapViewTypeStore.updateMapTypeUI(1)
        _changeMapTypePanelUiStateFlow.update { s ->

            s.copy(

                highlightStreetMapTypeButton = true,
                highlightSatMapTypeButton = false,
                highlightThirdPartyMapTypeButton = false
            )
        }
    }

    fun onThirdPartyButton() {
        // Third-party maps are allowed only when the subscription tier permits the basemap saving
        // feature. In that case the store is set to 2, only the third-party button is highlighted,
        // and the method returns before the alert.
        if (MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(
                SubscriptionFeatureType.BASEMAP_SAVING_FEATURE_TYPE
            )
        ) {
            mapViewTypeStore.updateMapTypeUI(2)
            _changeMapTypePanelUiStateFlow.update { s ->

                s.copy(

                    highlightStreetMapTypeButton = false,
                    highlightSatMapTypeButton = false,
                    highlightThirdPartyMapTypeButton = true,
                )
            }
            return
        }

        // When the tier does not allow the feature, neither the store nor the highlights change
        // and only this alert is shown. Its strings come from the application singleton's
        // resources rather than from appContext.
        val alert = AlertMessageSpec(
            title = MMEApplication.getInstance().resources.getString(R.string.map_type_satellite_view_third_party_maps_title),
            message = MMEApplication.getInstance().resources.getString(R.string.map_type_satellite_view_third_party_maps_error_message),
        )
        // This alert is launched the same way as the search alerts, so the button press returns
        // right away.
        scope.launch { eventGateway.prompt(alert) }
    }

    // Not implemented yet.
    private fun onWarningButton() {}
    private fun onRestrictedButton() {}
    private fun onEnhancedWarningButton() {}
    private fun onAuthorizationButton() {}
    private fun onAltitudeLimitButton() {}
    fun onDroneFollow() {}
    private fun onAreaFollow() {}
    fun onUserFollow() {}
    fun aircraftCameOnline() {}

}
