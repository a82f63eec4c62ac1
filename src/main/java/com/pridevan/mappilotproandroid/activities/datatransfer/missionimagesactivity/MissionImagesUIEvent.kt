/*
 * One-off events that ask the screen to start an Intent or to finish.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.missionimagesactivity

import android.content.Intent

sealed interface MissionImagesUIEvent {
    data class StartActivity(val intent: Intent): MissionImagesUIEvent
    object FinishActivity: MissionImagesUIEvent
}
