/*
 * Shows the battery-limited maximum flight duration as a slider with plus and minus buttons, and
 * lets the user edit it. At construction it inflates the layout and connects the SeekBar and both
 * buttons to this view. User actions become MaxTimeSatelliteViewIntent values sent to intentSink,
 * and state comes back through renderUi. The view keeps no value of its own: each render
 * overwrites the slider range and position, the labels and the button states from the given UI
 * state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.viewmodel.MaxTimeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.viewmodel.MaxTimeSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.viewmodel.MaxTimeSatelliteViewUIState

class MaxTimeSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {
    /**
     * This must be assigned before the user can touch the slider or the buttons, because reading a
     * lateinit property before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var intentSink: MaxTimeSatelliteViewIntentSink
    
    private lateinit var seekBar: SeekBar
    private lateinit var plusButton: ImageView
    private lateinit var minusButton: ImageView
    private lateinit var plusButtonLabel: TextView
    private lateinit var minusButtonLabel: TextView
    private lateinit var infoLabel: TextView
    
    init {
        View.inflate(context, R.layout.view_satellite_time_max, this)
        
        seekBar = findViewById(R.id.maxTimeSeekBar)
        seekBar.setOnSeekBarChangeListener(this)
        
        plusButton = findViewById(R.id.plusTimeImageView)
        plusButton.setOnClickListener { onPlusButton() }
        
        minusButton = findViewById(R.id.minusTimeImageView)
        minusButton.setOnClickListener { onMinusButton() }
        
        // The plus label is bound to the batteryLimitedLabel view and the minus label to the
        // minFlightTimeLabel view, so renderUi's plus text lands in the former.
        plusButtonLabel = findViewById(R.id.batteryLimitedLabel)
        minusButtonLabel = findViewById(R.id.minFlightTimeLabel)
        infoLabel = findViewById(R.id.maxTimeInfoLabel)
        
        changeDistance = CHANGE_DISTANCE
        horizontalSlide = false
    }
    
    fun renderUi(ui: MaxTimeSatelliteViewUIState) {
        // The max is set before the progress because SeekBar clamps progress to its current max.
        // With an old max of 100 and a new state of max 200 and progress 150, setting progress
        // first would leave it at 100.
        seekBar.max = ui.maxProgress
        seekBar.progress = ui.currentProgress
        
        infoLabel.text = ui.infoLabelText
        minusButtonLabel.text = ui.minusButtonLabelText
        plusButtonLabel.text = ui.plusButtonLabelText
        
        minusButton.isEnabled = ui.minusButtonEnabled
        plusButton.isEnabled = ui.plusButtonEnabled
        
        // Set opacity based on enabled state
        minusButton.alpha = if (minusButton.isEnabled) 1.0f else 0.5f
        plusButton.alpha = if (plusButton.isEnabled) 1.0f else 0.5f
    }
    
    /**
     * Only the user's moves are sent: renderUi's own max and progress changes also call this, with
     * fromUser false, and a state rendered after the store changed would be written back.
     */
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        if (fromUser) intentSink.onIntent(MaxTimeSatelliteViewIntent.OnProgress(progress))
    }
    /**
     * These empty bodies only satisfy OnSeekBarChangeListener, so all slider input is handled in
     * onProgressChanged.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    
    /**
     * Sends a bare intent with no value; the handler of the intent decides the step size and
     * checks the bounds.
     */
    private fun onPlusButton() {
        intentSink.onIntent(MaxTimeSatelliteViewIntent.OnPlusButton)
    }
    
    private fun onMinusButton() {
        intentSink.onIntent(MaxTimeSatelliteViewIntent.OnMinusButton)
    }
    
    companion object {
        private const val CHANGE_DISTANCE = -151f
    }
}
