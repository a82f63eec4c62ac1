/*
 * Supplies Gson the full generic type List<ActiveMissionPlan> for archive serialization.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.google.gson.reflect.TypeToken

class ActiveMissionPlanListTypeToken : TypeToken<List<ActiveMissionPlan>>()
