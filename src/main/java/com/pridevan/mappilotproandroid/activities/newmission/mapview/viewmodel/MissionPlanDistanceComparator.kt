/*
 * Orders mission plans by the distance from each plan's home to one fixed location, so a sort with
 * it puts the nearest plan first.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan

class MissionPlanDistanceComparator (private val loc: MMELocation):
    Comparator<MissionPlan> {
    override fun compare(missionPlanA: MissionPlan, missionPlanB: MissionPlan): Int {
        // Ascending order: a plan whose home is 50 away sorts before one whose home is 200 away,
        // and equal distances compare as 0.
        return compareValues(
            missionPlanA.home.distance(loc),
            missionPlanB.home.distance(loc)
        )
    }
}
