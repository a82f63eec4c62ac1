/*
 * Shows the mission-type entry of the options menu as an info button whose icon and label color
 * follow a given mission type and highlight flag. highlight draws the visuals through
 * setForMissionType, then stores the highlighted flag and ends any running highlight animation.
 * setForMissionType can also be called on its own to redraw the icon and text without touching the
 * flag or the animation. The overridden type and intent mark this as the mission-type satellite
 * button.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

open class MissionTypeButton(
    intentSink: OptionsMenuIntentSink,
    imageViewInit: ImageView,
    textViewInit: TextView
) : OptionsMenuInfoButton(
    intentSink, imageViewInit, textViewInit
) {
    /**
     * Both are var overrides with defaults that tie the button to the mission-type satellite and
     * the shared OnMissionTypeButtonClick instance.
     */
    override var type: SatelliteType = SatelliteType.MISSION_TYPE_SATELLITE
    override var intent: OptionsMenuIntent = OptionsMenuIntent.OnMissionTypeButtonClick.INSTANCE

    /**
     * The icon and text color are set first, then the flag is stored. For example, highlight(true,
     * GRID) shows grid_mission_icon_orange with orange text and sets isHighlighted to true.
     */
    fun highlight(highlighted: Boolean, missionType: MMEMissionType) {
        setForMissionType(missionType, highlighted)
        isHighlighted = highlighted
        // The animation is ended only if one is running, and only after the static highlight state
        // is already in place.
        if (this.isAnimating) {
            this.endAnimatedHighlighting()
        }
    }

    /**
     * Chooses one drawable through a chain of comparisons, where each listed type has a plain and
     * an orange variant. Unlike highlight, this does not change isHighlighted.
     */
    fun setForMissionType(missionType: MMEMissionType, highlighted: Boolean) {
        // This default is kept for any type not matched below, whether or not it is highlighted.
        // Such a type never gets an orange icon, though its text color still changes.
        var resId = R.drawable.normal_mission_icon
        if (missionType == MMEMissionType.NORMAL) {
            resId = if (highlighted) R.drawable.normal_mission_icon_orange else R.drawable.normal_mission_icon
        } else if (missionType == MMEMissionType.GRID) {
            resId = if (highlighted) R.drawable.grid_mission_icon_orange else R.drawable.grid_mission_icon
        } else if (missionType == MMEMissionType.LINEAR) {
            // The unhighlighted linear icon is a glyphicon drawable, not a linear_mission_icon
            // resource.
            resId =
                if (highlighted) R.drawable.linear_mission_icon_orange else R.drawable.glyphicons_98_vector_path_line
        } else if (missionType == MMEMissionType.SAMPLING) {
            resId =
                if (highlighted) R.drawable.sampling_mission_icon_orange else R.drawable.sampling_mission
        } else if (missionType == MMEMissionType.SPOT) {
            resId = if (highlighted) R.drawable.spot_check_mission_orange else R.drawable.spot_check_mission
        } else if (missionType == MMEMissionType.VERTICAL) {
            resId =
                if (highlighted) R.drawable.vertical_mission_type_orange else R.drawable.vertical_mission_type
        } else if (missionType == MMEMissionType.ORBIT) {
            resId = if (highlighted) R.drawable.circle_arrows_orange else R.drawable.circle_arrows
        }
        imageView.setImageResource(resId)
        // The text color follows only the highlighted flag, whatever icon was picked: the hex
        // orange when true and white otherwise.
        if (highlighted)
            textView.setTextColor(Color.parseColor("#F89E00"))
        else
            textView.setTextColor(Color.WHITE)
    }
}
