/*
 * Safe-altitude panel that turns each seek bar drag and plus or minus click into one intent on
 * intentSink, and draws whatever state renderUi is handed. Init inflates the layout, binds the
 * child views and listeners, then sets inherited SatelliteView settings. It keeps no altitude
 * value of its own, so input changes nothing on screen until renderUi receives a new state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.viewmodel.SafeAltitudeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.viewmodel.SafeAltitudeSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.viewmodel.SafeAltitudeSatelliteViewUIState

class SafeAltitudeSatelliteView(
    context: Context,
    attrs: AttributeSet
) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

    private lateinit var seekBar: SeekBar
    private lateinit var plusButton: ImageView
    private lateinit var minusButton: ImageView

    private lateinit var minSafeHeightLabel: TextView
    private lateinit var maxSafeHeightLabel: TextView
    private lateinit var infoLabel: TextView
    /**
     * Must be assigned before the user touches the seek bar or buttons; otherwise the first intent
     * throws UninitializedPropertyAccessException.
     */
    lateinit var intentSink: SafeAltitudeSatelliteViewIntentSink


    init {
        View.inflate(context, R.layout.view_satellite_height_safe, this)
        seekBar = findViewById(R.id.safeHeightSeekBar)
        seekBar.setOnSeekBarChangeListener(this)

        plusButton = findViewById(R.id.plusSafeHeightImageView)
        plusButton.setOnClickListener { onPlusButton() }

        minusButton = findViewById(R.id.minusSafeHeightImageView)
        minusButton.setOnClickListener { onMinusButton() }

        minSafeHeightLabel = findViewById(R.id.minSafeHeightLabel)
        maxSafeHeightLabel = findViewById(R.id.maxSafeHeightLabel)
        infoLabel = findViewById(R.id.safeHeightSatelliteInfoLabel)
        // Inherited SatelliteView settings, assigned once the child views are bound.
        changeDistance = -151f
        horizontalSlide = false
    }

    fun renderUi(ui: SafeAltitudeSatelliteViewUIState) {
        // Max is set before progress because SeekBar clamps progress to max: with an old max of
        // 100 and a new state of max 200 and progress 150, setting progress first would leave it
        // at 100.
        seekBar.max = ui.maxProgress
        seekBar.progress = ui.currentProgress
        minSafeHeightLabel.text = ui.minusButtonLabelText
        maxSafeHeightLabel.text = ui.plusButtonLabelText
        minusButton.isEnabled = ui.minusButtonEnabled
        plusButton.isEnabled = ui.plusButtonEnabled
        // Disabled buttons are dimmed to half opacity; enabled ones are restored to full.
        if (minusButton.isEnabled) {
            minusButton.alpha = 1f
        } else {
            minusButton.alpha = .5f
        }
        if (plusButton.isEnabled) {
            plusButton.alpha = 1f
        } else {
            plusButton.alpha = .5f
        }
        infoLabel.text = ui.infoLabelText
    }

    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Changes made by renderUi arrive with fromUser false and are dropped, so rendered state
        // is not echoed back as a new intent.
        if (fromUser) intentSink.onIntent(SafeAltitudeSatelliteViewIntent.OnProgress(progress))
    }

    private fun onPlusButton() {
        intentSink.onIntent(SafeAltitudeSatelliteViewIntent.OnPlusButton)
    }

    private fun onMinusButton() {
        intentSink.onIntent(SafeAltitudeSatelliteViewIntent.OnMinusButton)
    }

    /**
     * Only the progress callback matters; touch start and stop send no intent.
     */
    override fun onStartTrackingTouch(bar: SeekBar?) {}

    override fun onStopTrackingTouch(bar: SeekBar?) {}
}
