/*
 * Builds the drone flight for a new mission from the route specifications and the current mission
 * state, choosing a generator class by mission type, stop-to-image setting, video setting and
 * whether the camera is export-only. A flat flight is always built first; when the mission state
 * is terrain-adjusted, that flat flight is profiled against terrain and the user is asked through
 * a panel whether to apply terrain. A yes rebuilds the flight with a terrain generator seeded by
 * the flat flight and profile, while a no clears the terrain flags in the shared mission state.
 * Any unsupported combination or failed step yields null.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionStateStore
import com.pridevan.dronekitlibrary.operation.generators.flat.BasicFlightGenerator
import com.pridevan.dronekitlibrary.operation.generators.flat.OrbitFlightGenerator
import com.pridevan.dronekitlibrary.operation.generators.flat.SpotCheckFlightGenerator
import com.pridevan.dronekitlibrary.operation.generators.flat.StopToImageFlightGenerator
import com.pridevan.dronekitlibrary.operation.generators.flat.VerticalFlightGenerator
import com.pridevan.dronekitlibrary.operation.generators.flat.VerticalStopToImageFlightGenerator
import com.pridevan.dronekitlibrary.operation.generators.flat.export.BasicFlightExportGenerator
import com.pridevan.dronekitlibrary.operation.generators.flat.export.BasicVideoFlightExportGenerator
import com.pridevan.dronekitlibrary.operation.generators.flat.export.LinearFlightExportGenerator
import com.pridevan.dronekitlibrary.operation.generators.flat.export.LinearVideoFlightExportGenerator
import com.pridevan.dronekitlibrary.operation.generators.terrain.SpotCheckTerrainFlightGenerator
import com.pridevan.dronekitlibrary.operation.generators.terrain.StopToImageTerrainFlightGenerator
import com.pridevan.dronekitlibrary.operation.generators.terrain.TerrainFlightGenerator
import com.pridevan.dronekitlibrary.operation.generators.terrain.export.TerrainFlightExportGenerator
import com.pridevan.dronekitlibrary.operation.generators.terrain.export.TerrainLinearFlightExportGenerator
import com.pridevan.dronekitlibrary.operation.generators.terrain.export.TerrainLinearVideoOperatorExportGenerator
import com.pridevan.dronekitlibrary.operation.generators.terrain.export.TerrainVideoFlightExportGenerator
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIAlertEventGateway
import com.pridevan.mappilotproandroid.activities.newmission.TerrainAdjustedPermission
import com.pridevan.mappilotproandroid.activities.newmission.terrainaware.TerrainProfileController
import kotlinx.coroutines.CompletableDeferred

/**
 * The constructor values are handed straight to the generators. Normal generators receive acLoc
 * and originLocation as their two location arguments, while every export generator receives
 * originLocation in both slots. The state store is read again for each generator, so each one is
 * built from the state value current at that moment.
 */
class FlightGeneratorFactory(
    val acLoc: MMELocation,
    val originLocation: MMELocation,
    val routeSpecifications: RouteSpecifications,
    val missionStateStore: MMEMissionStateStore,
    val terrainProfileController: TerrainProfileController,
    val newMissionUIEventGateway: NewMissionUIAlertEventGateway,
    val terrainAdjustedPermission: TerrainAdjustedPermission
) {


    //region Public Methods
    suspend fun generateFlight(): MMEFlight? {
        // The terrain flag is read once, at entry. Because a refusal below clears it, a later call
        // to generateFlight goes straight to the flat path without profiling or asking again.
        return if (!missionStateStore.getMissionStateFlow().value.isTerrainAdjusted) {
            generateFlatFlight()
        } else {
            // Terrain adjustment needs a flat flight as its base. If the flat flight cannot be
            // built, for example for SAMPLING or an unsupported type, or if the terrain profile
            // cannot be computed, the whole result is null and the user is never asked.
            val flatFlight = generateFlatFlight() ?: return null
            val terrainProfileData = terrainProfileController.profileForFlatFlight(flatFlight)
                ?: return null
            // The loading indicator is hidden while the permission panel waits for the user, and
            // it is restarted once an answer arrives.
            newMissionUIEventGateway.stopLoading()
            // The deferred is completed by the permission panel with true for yes, false for no,
            // or null. The suspend on await keeps this coroutine paused until one of these answers
            // is given.
            val completableDeferred = CompletableDeferred<Boolean?>()
            terrainAdjustedPermission.showTerrainPanelPermission(
                terrainProfileData,
                completableDeferred
            )
            val userPermission = completableDeferred.await()
            // Loading restarts before the null check, so the indicator is shown again on every
            // answer, including the null answer that ends generation.
            newMissionUIEventGateway.startLoading("Generating Flight...")
            // A null answer returns no flight and leaves the mission state untouched, so
            // isTerrainAdjusted stays true for the next attempt.
            if (userPermission == null) {
                return null
            }
            if (!userPermission) { //user says no to terrain
                // Refusing terrain clears both isTerrainAdjusted and the recorded terrain data
                // source in one copy of the state, so the stored state matches the flat flight
                // that is returned.
                missionStateStore.updateMissionStateFlow {
                    it.copy(
                        isTerrainAdjusted = false,
                        usedTerrainDataSource = null
                    )
                }
                flatFlight
            } else { //user says yes to terrain
                // Example: an export-only LINEAR video mission that the user accepts is built
                // first by LinearVideoFlightExportGenerator, then rebuilt by
                // TerrainLinearVideoOperatorExportGenerator from that flat flight and the profile.
                // The result may still be null, in which case the flat flight is not used as a
                // fallback.
                generateTerrainAdjustedFlight(flatFlight, terrainProfileData)
            }
        }
    }
    //endregion

    //region Private Methods
    private suspend fun generateFlatFlight(): MMEFlight? {
        // The export-only check comes before the mission-type switch, so an export-only camera
        // only ever reaches the export generators. Those handle LINEAR and NORMAL, so export-only
        // GRID, SPOT, VERTICAL or ORBIT missions produce null.
        return if (routeSpecifications.userSurveyParameters.camera.exportOnly) {
            generateExportedFlight()
        } else when (routeSpecifications.userSurveyParameters.missionType) {
            // These three types share one pair of generators, and the stop-to-image setting
            // decides between them. Only the stop-to-image variant also receives the route's
            // stopToImageLayout.
            MMEMissionType.NORMAL, MMEMissionType.GRID, MMEMissionType.LINEAR -> {
                if (routeSpecifications.userSurveyParameters.stopToImage) {
                    val stopToImageFlightGenerator = StopToImageFlightGenerator(
                        missionStateStore.getMissionStateFlow().value,
                        acLoc,
                        originLocation,
                        routeSpecifications.stopToImageLayout,
                        routeSpecifications
                    )
                    stopToImageFlightGenerator.generateFlight()
                } else {
                    val basicFlightGenerator = BasicFlightGenerator(
                        missionStateStore.getMissionStateFlow().value,
                        acLoc,
                        originLocation,
                        routeSpecifications
                    )
                    basicFlightGenerator.generateFlight()
                }
            }
            // SAMPLING has no flat generator, so it never produces a flight here or on the terrain
            // path.
            MMEMissionType.SAMPLING -> {
                null
            }
            MMEMissionType.SPOT -> {
                val spotCheckFlightGenerator = SpotCheckFlightGenerator(
                    missionStateStore.getMissionStateFlow().value,
                    acLoc,
                    originLocation,
                    routeSpecifications,
                    routeSpecifications.spotCheckAlgorithm
                )
                // The flight is generated first, and findLineGroupings then runs on the same
                // spotCheckAlgorithm instance that was passed to the generator. The flight
                // returned is the one built before that call.
                val flight = spotCheckFlightGenerator.generateFlight()
                routeSpecifications.spotCheckAlgorithm.findLineGroupings()
                flight
            }
            // Vertical generators also take the route's planeFlightSurveyCorners as their first
            // argument, and the choice between them again depends on stop-to-image.
            MMEMissionType.VERTICAL -> {
                if (routeSpecifications.userSurveyParameters.stopToImage) {
                    val generator = VerticalStopToImageFlightGenerator(
                        routeSpecifications.planeFlightSurveyCorners,
                        missionStateStore.getMissionStateFlow().value,
                        acLoc,
                        originLocation,
                        routeSpecifications.stopToImageLayout,
                        routeSpecifications
                    )
                    generator.generateFlight()
                } else {
                    val generator = VerticalFlightGenerator(
                        routeSpecifications.planeFlightSurveyCorners,
                        missionStateStore.getMissionStateFlow().value,
                        acLoc,
                        originLocation,
                        routeSpecifications
                    )
                    generator.generateFlight()
                }
            }
            MMEMissionType.ORBIT -> {
                val generator = OrbitFlightGenerator(
                    missionStateStore.getMissionStateFlow().value,
                    acLoc,
                    originLocation,
                    routeSpecifications
                )
                generator.generateFlight()
            }
            else -> {
                null
            }
        }
    }

    private suspend fun generateTerrainAdjustedFlight(
        flatFlight: MMEFlight,
        terrainProfileData: TerrainProfileData
    ): MMEFlight? {
        // Only NORMAL, GRID, LINEAR and SPOT have terrain generators. VERTICAL and ORBIT return
        // null here even when a flat flight exists and the user accepted terrain. An export-only
        // camera's flight keeps its photo waypoints through the terrain export generators.
        if (routeSpecifications.userSurveyParameters.camera.exportOnly) {
            // The export check again comes before the mission-type switch, mirroring
            // generateFlatFlight, so the terrain variant always matches the flat generator that
            // produced flatFlight.
            return generateTerrainExportedFlight(flatFlight, terrainProfileData)
        }
        return when (routeSpecifications.userSurveyParameters.missionType) {
            MMEMissionType.NORMAL, MMEMissionType.GRID, MMEMissionType.LINEAR -> {
                if (routeSpecifications.userSurveyParameters.stopToImage) {
                    StopToImageTerrainFlightGenerator(
                        flatFlight,
                        terrainProfileData,
                        missionStateStore.getMissionStateFlow().value,
                        acLoc,
                        originLocation,
                        routeSpecifications.usedCamera,
                        routeSpecifications.stopToImageLayout,
                        routeSpecifications
                    ).generateFlight()
                } else {
                    TerrainFlightGenerator(
                        flatFlight, terrainProfileData,
                        missionStateStore.getMissionStateFlow().value,
                        acLoc,
                        originLocation,
                        routeSpecifications,
                        routeSpecifications.usedCamera
                    ).generateFlight()
                }
            }
            MMEMissionType.SPOT -> {
                SpotCheckTerrainFlightGenerator(
                    flatFlight,
                    terrainProfileData,
                    missionStateStore.getMissionStateFlow().value,
                    acLoc,
                    originLocation,
                    routeSpecifications.usedCamera,
                    routeSpecifications,
                    routeSpecifications.spotCheckAlgorithm
                ).generateFlight()
            }
            else -> {
                null
            }
        }
    }

    /**
     * The terrain counterparts of generateExportedFlight's generators, for LINEAR and NORMAL.
     */
    private suspend fun generateTerrainExportedFlight(flatFlight: MMEFlight, terrainProfileData: TerrainProfileData): MMEFlight? {
        // The state, video flag and camera are read once and shared by whichever of the four
        // generators runs. Unlike the flat export path, these terrain export generators also
        // receive routeSpecifications.usedCamera.
        val missionState = missionStateStore.getMissionStateFlow().value
        val isVideo = routeSpecifications.userSurveyParameters.isVideoMission
        val camera = routeSpecifications.usedCamera
        // Only LINEAR and NORMAL have terrain export generators, which matches the types that
        // generateExportedFlight can produce a flat flight for.
        return when (routeSpecifications.userSurveyParameters.missionType) {
            MMEMissionType.LINEAR -> if (isVideo) {
                TerrainLinearVideoOperatorExportGenerator(flatFlight, terrainProfileData, missionState, originLocation, originLocation, routeSpecifications, camera).generateFlight()
            } else {
                TerrainLinearFlightExportGenerator(flatFlight, terrainProfileData, missionState, originLocation, originLocation, routeSpecifications, camera).generateFlight()
            }
            MMEMissionType.NORMAL -> if (isVideo) {
                TerrainVideoFlightExportGenerator(flatFlight, terrainProfileData, missionState, originLocation, originLocation, routeSpecifications, camera).generateFlight()
            } else {
                TerrainFlightExportGenerator(flatFlight, terrainProfileData, missionState, originLocation, originLocation, routeSpecifications, camera).generateFlight()
            }
            else -> null
        }
    }

    private suspend fun generateExportedFlight(): MMEFlight? {
        // LINEAR and NORMAL each split on isVideoMission into a video or a photo export generator.
        // Every other mission type falls through to null.
        return if (routeSpecifications.userSurveyParameters.missionType == MMEMissionType.LINEAR) {
            if (routeSpecifications.userSurveyParameters.isVideoMission) {
                LinearVideoFlightExportGenerator(
                    missionStateStore.getMissionStateFlow().value,
                    originLocation, originLocation, routeSpecifications
                ).generateFlight()
            } else {
                LinearFlightExportGenerator(
                    missionStateStore.getMissionStateFlow().value,
                    originLocation,
                    originLocation,
                    routeSpecifications
                ).generateFlight()
            }
        } else if (routeSpecifications.userSurveyParameters.missionType == MMEMissionType.NORMAL) {
            if (routeSpecifications.userSurveyParameters.isVideoMission) {
                BasicVideoFlightExportGenerator(
                    missionStateStore.getMissionStateFlow().value,
                    originLocation, originLocation, routeSpecifications
                ).generateFlight()
            } else {
                BasicFlightExportGenerator(
                    missionStateStore.getMissionStateFlow().value,
                    originLocation, originLocation, routeSpecifications
                ).generateFlight()
            }
        } else {
            null
        }
    }
    //endregion
}
