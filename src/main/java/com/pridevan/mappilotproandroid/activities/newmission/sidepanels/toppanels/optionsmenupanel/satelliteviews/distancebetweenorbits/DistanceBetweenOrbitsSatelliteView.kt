/*
 * Shows a slider, plus and minus buttons, and min, max and info labels for the distance between
 * orbits, inflated from a layout in the constructor. User actions go out only as intents to
 * intentSink: slider drags become OnProgress with the new value, and button taps become PlusButton
 * or MinusButton. Display goes the other way, through renderUi, which copies a whole
 * DistanceBetweenOrbitsSatelliteUIState onto the widgets. The view keeps no distance value of its
 * own.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.viewmodel.DistanceBetweenOrbitsSatelliteUIState
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.viewmodel.DistanceBetweenOrbitsSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.viewmodel.DistanceBetweenOrbitsSatelliteViewIntentSink

class DistanceBetweenOrbitsSatelliteView(
        context: Context,
        attrs: AttributeSet
) :
        SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

    var panel: OptionsMenuPanel? = null
    /**
     * Must be assigned before the first touch or tap, because every handler below calls it.
     * Reading an unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var intentSink: DistanceBetweenOrbitsSatelliteViewIntentSink
    private lateinit var seekBar: SeekBar
    private lateinit var plusButton: ImageView
    private lateinit var minusButton: ImageView
    private lateinit var minDistanceBetweenOrbitsLabel: TextView
    private lateinit var maxDistanceBetweenOrbitsLabel: TextView
    private lateinit var infoLabel: TextView

    init {
        // Inflation must come first, because each findViewById below looks up a child of this
        // layout.
        View.inflate(context, R.layout.view_satellite_orbit_distance, this)
        seekBar = findViewById(R.id.seekBar)
        seekBar.setOnSeekBarChangeListener(this)

        plusButton = findViewById(R.id.plusDistanceBetweenOrbitImageView)
        plusButton.setOnClickListener { onPlusButton() }

        minusButton = findViewById(R.id.minusDistanceBetweenOrbitImageView)
        minusButton.setOnClickListener { onMinusButton() }

        minDistanceBetweenOrbitsLabel = findViewById(R.id.minDistanceBetweenOrbitLabel)
        maxDistanceBetweenOrbitsLabel = findViewById(R.id.maxDistanceBetweenOrbitLabel)
        infoLabel = findViewById(R.id.distanceBetweenOrbitsLabel)
        changeDistance = -151.0f
        horizontalSlide = false

    }

    fun renderUi(uiState: DistanceBetweenOrbitsSatelliteUIState) {
        // Max is set before progress because SeekBar clamps progress to the current max. With an
        // old max of 10 and a new state of max 50 and progress 30, setting progress first would
        // leave it at 10.
        seekBar.max = uiState.maxProgress
        seekBar.progress = uiState.currentProgress
        maxDistanceBetweenOrbitsLabel.text = uiState.maxLabelText
        minDistanceBetweenOrbitsLabel.text = uiState.minLabelText
        infoLabel.text = uiState.infoLabelText
        // Minus follows minButtonEnabled and plus follows maxButtonEnabled.
        minusButton.isEnabled = uiState.minButtonEnabled
        plusButton.isEnabled = uiState.maxButtonEnabled

        // Disabled buttons are drawn at half opacity, so the limit is visible as well as blocking
        // taps.
        if (minusButton.isEnabled)
            minusButton.alpha = 1.0f
        else
            minusButton.alpha = 0.5f

        if (plusButton.isEnabled)
            plusButton.alpha = 1.0f
        else
            plusButton.alpha = 0.5f
    }

    override fun onProgressChanged(bar: SeekBar? , progress: Int , fromUser: Boolean) {
       // Only user drags are forwarded. renderUi's own progress updates arrive with fromUser
       // false, and forwarding them would turn each render into a new intent.
       if (fromUser == true) {
           intentSink.onIntent(
                   DistanceBetweenOrbitsSatelliteViewIntent.OnProgress(progress)
           )
       }
    }

    override fun onStartTrackingTouch(bar: SeekBar?) { }

    override fun onStopTrackingTouch(bar: SeekBar?) { }

    private fun onPlusButton() {
        intentSink.onIntent(DistanceBetweenOrbitsSatelliteViewIntent.PlusButton)
    }

    private fun onMinusButton() {
        intentSink.onIntent(DistanceBetweenOrbitsSatelliteViewIntent.MinusButton)
    }
}
