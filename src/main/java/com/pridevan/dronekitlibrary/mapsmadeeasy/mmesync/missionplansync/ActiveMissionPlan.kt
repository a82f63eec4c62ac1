/*
 * Holds the in-progress state of a survey flight over a MissionPlan: photo locations, abandonment
 * points, the corner index and location being flown toward, and the flight number, all
 * serializable with kotlinx.serialization.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationFlexibleSerializer

import kotlinx.serialization.Serializable

/**
 * Every MMELocation, in both lists and in currentSurveyingLoc, goes through
 * MMELocationFlexibleSerializer. missionPlan has no default, so it must be passed when
 * constructing and must be present when decoding. The other fields fall back to their defaults
 * when absent.
 */
@Serializable
class ActiveMissionPlan (var imageLocations: MutableList<@Serializable(with = MMELocationFlexibleSerializer::class) MMELocation> = mutableListOf<@Serializable(with = MMELocationFlexibleSerializer::class) MMELocation>(), //photo locations
                         var abandonmentPoints: MutableList<@Serializable(with = MMELocationFlexibleSerializer::class) MMELocation> = mutableListOf<@Serializable(with = MMELocationFlexibleSerializer::class) MMELocation>(),
                         var savedSurveyCornerTargetIndex: Int = 0, //container point we should be currently striving towards
                         @Serializable(with = MMELocationFlexibleSerializer::class) var currentSurveyingLoc: MMELocation? = null, //location we should be heading towards now
                         var missionUUID: String = "",
                         var activeFlightNumber: Int = 1, //flight number
                         var missionPlan: MissionPlan) //mission plan
