/*
 * Shows the gimbal angle setting as a seek bar with plus and minus buttons, min and max labels and
 * an info label. The view never changes the angle itself: each user action becomes an intent
 * passed to intentSink. The new values come back only through renderUi. Because renderUi also
 * moves the seek bar, onProgressChanged ignores changes that did not come from the user, so a
 * render never echoes back as a new intent.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.viewmodel.GimbalAngleSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.viewmodel.GimbalAngleSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.viewmodel.GimbalAngleSatelliteViewUIState

/**
 * View for the option to set/configure the gimbal angle.
 *
 * The user can increase the angle via a plus button, decrease the angle with a minus button or
 * use the SeekBar to set the angle to a specific value.
 */
class GimbalAngleSatelliteView(
    context: Context,
    attrs: AttributeSet
) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

   /**
    * Must be assigned before the first click or drag, since every handler reads it and an unset
    * lateinit throws on access.
    */
   lateinit var intentSink: GimbalAngleSatelliteViewIntentSink

    var panel : OptionsMenuPanel? = null

    private var seekBar : SeekBar
    private var plusButton: ImageView
    private var minusButton : ImageView
    private var minGimbalAngleLabel : TextView
    private var maxGimbalAngleLabel : TextView
    private var infoLabel : TextView

    /**
     * The layout is inflated into this view first, so the findViewById lookups below can find its
     * children.
     */
    init {
        inflate(context , R.layout.view_satellite_angle_gimbal, this)

        seekBar = findViewById(R.id.seekBar)
        seekBar.setOnSeekBarChangeListener(this)

        plusButton = findViewById(R.id.plusGimbalAngleImageView)
        plusButton.setOnClickListener { onPlusButton() }

        minusButton = findViewById(R.id.minusGimbalAngleImageView)
        minusButton.setOnClickListener { onMinusButton() }

        minGimbalAngleLabel = findViewById(R.id.minGimbalAngleLabel)
        maxGimbalAngleLabel = findViewById(R.id.maxGimbalAngleLabel)

        infoLabel = findViewById(R.id.gimbalAngleSatelliteInfo)

        changeDistance = -151f
        horizontalSlide = false
    }

    /*
     * Update UI from state
     */
    fun renderUi(uiState: GimbalAngleSatelliteViewUIState) {
        // Max is set before progress because SeekBar clamps progress to the current max. With an
        // old max of 100 and a new progress of 110, setting progress first would clip it to 100.
        seekBar.max = uiState.maxProgress
        seekBar.progress = uiState.currentProgress
        minGimbalAngleLabel.text = uiState.minusButtonLabelText
        maxGimbalAngleLabel.text = uiState.plusButtonLabelText
        infoLabel.text = uiState.infoLabelText

        // Enabled flags are set first because the alpha lines below read isEnabled, giving
        // disabled buttons half opacity.
        plusButton.isEnabled = uiState.plusButtonEnabled
        minusButton.isEnabled = uiState.minusButtonEnabled
        minusButton.apply {
            alpha = if (isEnabled) 1f else 0.5f
        }
        plusButton.apply {
            alpha = if (isEnabled) 1f else 0.5f
        }
    }

    /**
     * Programmatic progress changes from renderUi arrive here with fromUser false and are dropped.
     */
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) intentSink.onIntent(GimbalAngleSatelliteViewIntent.OnProgress(progress))
    }

    private fun onPlusButton() {
        intentSink.onIntent(GimbalAngleSatelliteViewIntent.PlusButton)
    }

    private fun onMinusButton() {
        intentSink.onIntent(GimbalAngleSatelliteViewIntent.MinusButton)
    }

    /**
     * Only progress values matter, so drag start and stop need no handling.
     */
    override fun onStartTrackingTouch(bar: SeekBar?) {}

    override fun onStopTrackingTouch(bar: SeekBar?) {}
}
