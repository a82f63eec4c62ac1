/*
 * A pull view that shows six status strings and reports single taps to its panel. The constructor
 * inflates the layout and looks up each label once. It then registers this view for gestures.
 * After that, renderUI copies a state object's strings into the labels, and onSingleTap sends a
 * tap intent through the panel's intent sink. The panel is a lateinit property that the owner
 * sets, and it must be assigned before the first tap reaches onSingleTap, or the access throws.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuPullViewUIState

class OptionsMenuPullView : PullView, GestureControlDelegate {
    override lateinit var panel: OptionsMenuPanel
    /**
     * These labels are filled once in the constructor, so renderUI can write to them without null
     * checks.
     */
    private lateinit var satelliteCountLabel: TextView
    private lateinit var rangeLabel: TextView
    private lateinit var connectionLabel: TextView
    private lateinit var droneBatteryLabel: TextView
    private lateinit var remoteControlPercentageLabel: TextView
    private lateinit var deviceBatteryLabel: TextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_pull_menu_options, this)
        satelliteCountLabel = findViewById(R.id.satelliteCountTextView)
        rangeLabel = findViewById(R.id.rangeTextView)
        connectionLabel = findViewById(R.id.connectedTextView)
        droneBatteryLabel = findViewById(R.id.droneBatteryPercentageTextView)
        // The remote-control percentage label is bound to the view whose id is
        // signalStrengthTextView.
        remoteControlPercentageLabel = findViewById(R.id.signalStrengthTextView)
        deviceBatteryLabel = findViewById(R.id.phoneBatteryPercentageTextView)
        // A new GestureControl gets this view in all three argument positions. The instance isn't
        // stored, so this object keeps no reference to it.
        GestureControl().initialize(this, this, this)
    }

    /**
     * Each call replaces all six label texts, so the state object must carry every field, not only
     * the ones that changed.
     */
    fun renderUI(optionsMenuPullViewUIState: OptionsMenuPullViewUIState) {
        droneBatteryLabel.text = optionsMenuPullViewUIState.droneBatteryPercentageStr
        satelliteCountLabel.text = optionsMenuPullViewUIState.satelliteCountStr
        remoteControlPercentageLabel.text = optionsMenuPullViewUIState.remotePercentageStr
        rangeLabel.text = optionsMenuPullViewUIState.rangeStr
        connectionLabel.text = optionsMenuPullViewUIState.connectionStatusStr
        deviceBatteryLabel.text = optionsMenuPullViewUIState.phoneBatteryPercentageStr
    }

    override fun onSingleTap() {
        panel.intentSink.onIntent(OptionsMenuIntent.OnPullViewSingleTap.INSTANCE)
    }
}
