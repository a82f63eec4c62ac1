/*
 * Altitude control panel built from a seek bar, plus and minus buttons, and three labels. User
 * actions become AltitudeSatelliteViewIntent values sent to intentSink. Display goes the other
 * way: renderUI copies an AltitudeSatelliteViewUIState onto the widgets. The view sends changes
 * and waits for a new state, and does not update its widgets when the user acts.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.viewmodel.AltitudeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.viewmodel.AltitudeSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.viewmodel.AltitudeSatelliteViewUIState
import timber.log.Timber

class AltitudeSatelliteView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {
    /**
     * Must be assigned before the user touches the seek bar or taps a button. Otherwise those
     * handlers throw UninitializedPropertyAccessException.
     */
    lateinit var intentSink: AltitudeSatelliteViewIntentSink
    private lateinit var seekBar: SeekBar
    private lateinit var plusButton: ImageView
    private lateinit var minusButton: ImageView

    private lateinit var minAltitudeLabel: TextView
    private lateinit var maxAltitudeLabel: TextView
    private lateinit var infoLabel: TextView

    init {
        inflate(context, R.layout.view_satellite_altitude, this)
        seekBar = findViewById(R.id.seekBar)
        seekBar.setOnSeekBarChangeListener(this)
        plusButton = findViewById(R.id.plusAltitudeImageView)
        plusButton.setOnClickListener { onPlusButton() }
        minusButton = findViewById(R.id.minusAltitudeImageView)
        minusButton.setOnClickListener { onMinusButton() }
        minAltitudeLabel = findViewById(R.id.minAltitudeLabel)
        maxAltitudeLabel = findViewById(R.id.maxAltitudeLabel)
        infoLabel = findViewById(R.id.altitudeSatelliteInfoLabel)
        changeDistance = -151f
        horizontalSlide = false
    }

    fun renderUI(ui: AltitudeSatelliteViewUIState) {
        infoLabel.text = ui.infoLabelText
        minAltitudeLabel.text = ui.minLabelText
        maxAltitudeLabel.text = ui.maxLabelText
        // The maximum is set before the progress because SeekBar clamps progress to the current
        // max. With an old max of 0, setting progress 50 first would leave it at 0.
        seekBar.max = ui.maxProgress
        seekBar.progress = ui.currentProgress
        Timber.tag("gush").d("renderUI progress = ${ui.currentProgress} seekbar.max = ${seekBar.max}")
        // The plus button follows maxButtonEnabled and the minus button follows minButtonEnabled.
        minusButton.isEnabled = ui.minButtonEnabled
        plusButton.isEnabled = ui.maxButtonEnabled
        // Disabled buttons are drawn at half opacity so they look inactive. Enabled buttons are
        // reset to full opacity.
        if (minusButton.isEnabled) minusButton.alpha = 1.0f else minusButton.alpha = 0.5f
        if (plusButton.isEnabled) plusButton.alpha = 1.0f else plusButton.alpha = 0.5f
    }

    /**
     * Setting seekBar.progress in renderUI also fires this callback with fromUser false. The check
     * stops a rendered state from being sent back as a new intent.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) intentSink.onIntent(AltitudeSatelliteViewIntent.SlideProgress(progress))
    }

    /**
     * Empty because only progress changes matter, but the listener interface requires it.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Buttons send bare intents with no value, so the receiver decides the step size and the
     * limits.
     */
    private fun onPlusButton() {intentSink.onIntent(AltitudeSatelliteViewIntent.PlusButton)}
    private fun onMinusButton() {intentSink.onIntent(AltitudeSatelliteViewIntent.MinusButton)}
}
