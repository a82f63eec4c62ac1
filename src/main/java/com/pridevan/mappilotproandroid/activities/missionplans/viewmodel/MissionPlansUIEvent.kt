/*
 * Lists one-off events sent back to the screen: showing a file selection, opening a mission plan,
 * or asking for a rating.
 */
package com.pridevan.mappilotproandroid.activities.missionplans.viewmodel

import android.net.Uri

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan

sealed interface MissionPlansUIEvent {
    /**
     * These are plain classes, so two events holding equal values still compare unequal.
     */
    class ShowFileSelectionView(val uri: Uri, val title: String) : MissionPlansUIEvent
    class LaunchToNewMissionActivity(val missionPlan: MissionPlan) : MissionPlansUIEvent
    data object ShowRatingQuestion : MissionPlansUIEvent
}
