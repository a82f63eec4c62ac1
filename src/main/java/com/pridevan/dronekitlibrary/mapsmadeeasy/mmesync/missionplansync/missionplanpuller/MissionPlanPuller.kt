package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller.MissionPlanUUIDPullInfo
import kotlinx.coroutines.delay

class MissionPlanPuller {

    var plansToPull: MutableList<MissionPlanUUIDPullInfo> = mutableListOf()
    var plansPulled: MutableList<MissionPlanUUIDPullInfo> = mutableListOf()
    var dictsPulled: MutableList<MissionPlan> = mutableListOf()

    var pullQueuer: MissionPlanPullQueue = MissionPlanPullQueue()

    suspend fun pullPlans(plans: List<MissionPlanUUIDPullInfo>, url: String, onProgress: (Int, Int) -> Unit): List<MissionPlan>  {
        //This should be launched on a seperate coroutine
        //Reinitialise all the variables

        plansToPull.clear()
        plansToPull.addAll(plans)

        plansPulled.clear()
        dictsPulled.clear()

        //Now go through and pull the plans one by one

        for (plan in plansToPull){
            //Send back the current progress (plans pulled so far, total plans)
            onProgress(plansPulled.size, plansToPull.size)
            // Progress is reported before each fetch, so three plans give 0/3, 1/3, 2/3, with no
            // final 3/3 call.
            pullMissionPlanInfo(plan, url)

            //Pause between plan requests
            delay(250)

        }


        // This is the live list, which the next call clears.
        return dictsPulled
    }

    suspend fun pullMissionPlanInfo(missionPlanToPull: MissionPlanUUIDPullInfo, url: String ){
        //This needs to do a request and then get the MissionPlanPull dict. With this, create a
        //MissionPlan object so we can be sure the fields are correct
        plansPulled.add(missionPlanToPull)
        val missionPlanPullerFetch = MissionPlanPullerFetch()
        // A null fetch result returns early: the plan already counts in plansPulled, but it adds
        // nothing to the results and stays in the queue.
        val missionPlanPull = missionPlanPullerFetch.getMissionPlanInfo(missionPlanToPull,  url) ?: return
        val resultDict = MissionPlan(missionPlanPull)
        dictsPulled.add(resultDict)

        //We have the dict, so can remove the mission plan from the queue
        pullQueuer.removeMissionPlan(missionPlanToPull)
    }
}
