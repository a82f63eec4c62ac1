package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

/** POJO pairing a hashed token with a mission plan
 */
class MMEFileMissionPlan (hashedTokenInit: String,
                          missionPlanInit: MissionPlan) {
    /**
     * Plain class, so equality is by reference, not by token and plan.
     */
    var hashedToken: String = hashedTokenInit
    var missionPlan: MissionPlan = missionPlanInit
}
