/*
 * Builds the rotation satellite panel from its layout and wires its seek bar and plus and minus
 * icons to a RotationSatelliteViewIntentSink. User input leaves only as intents, and state comes
 * back only through renderUi, which redraws each widget from a RotationSatelliteViewUIState. The
 * view stores no rotation value of its own.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.viewmodel.RotationSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.viewmodel.RotationSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.viewmodel.RotationSatelliteViewUIState

class RotationSatelliteView(
    context: Context,
    attrs: AttributeSet
) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {
    /**
     * Must be assigned before the user touches any control, because the listeners read it and an
     * unassigned lateinit property throws.
     */
    lateinit var intentSink: RotationSatelliteViewIntentSink
    private lateinit var seekBar: SeekBar
    private lateinit var plusButton: ImageView
    private lateinit var plusButtonLabel: TextView
    private lateinit var minusButton: ImageView
    private lateinit var minusButtonLabel: TextView
    private lateinit var infoLabel: TextView

    init {
        // Inflating with this as the root attaches the layout's children to this view, so every
        // findViewById below must come after it.
        View.inflate(context, R.layout.view_satellite_rotation, this)

        seekBar = findViewById(R.id.rotationSeekBar)
        seekBar.setOnSeekBarChangeListener(this)

        plusButton = findViewById(R.id.rotationPlusImageView)
        plusButton.setOnClickListener { onPlusButton() }

        plusButtonLabel = findViewById(R.id.plusButtonTextView)

        minusButton = findViewById(R.id.rotationMinusImageView)
        minusButton.setOnClickListener { onMinusButton() }

        minusButtonLabel = findViewById(R.id.minusButtonTextView)

        infoLabel = findViewById(R.id.rotationSatelliteInfoLabel)

        changeDistance = -151f
        horizontalSlide = false
    }

    fun renderUi(ui: RotationSatelliteViewUIState) {
        // Max is set before progress because SeekBar clamps progress to the current max; with an
        // old max of 100, a progress of 210 set first would stick at 100.
        seekBar.max = ui.maxProgress
        seekBar.progress = ui.currentProgress

        minusButtonLabel.text = ui.minusButtonLabelText
        plusButtonLabel.text = ui.plusButtonLabelText

        minusButton.isEnabled = ui.minusButtonEnabled
        plusButton.isEnabled = ui.plusButtonEnabled

        // Disabled icons are drawn at half opacity so the user can see that they no longer
        // respond.
        if (minusButton.isEnabled) {
            minusButton.alpha = 1.0f
        } else {
            minusButton.alpha = 0.5f
        }

        if (plusButton.isEnabled) {
            plusButton.alpha = 1.0f
        } else {
            plusButton.alpha = 0.5f
        }

        infoLabel.text = ui.infoLabelText
    }

    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Setting progress in renderUi also calls this listener, with fromUser false. Ignoring
        // those calls stops a render from sending an intent that would update the store and
        // trigger another render.
        if (fromUser) {
            intentSink.onIntent(RotationSatelliteViewIntent.OnProgress(progress))
        }
    }

    /**
     * Required by the listener interface; nothing is needed here because each progress step is
     * already sent.
     */
    override fun onStartTrackingTouch(bar: SeekBar?) {

    }

    override fun onStopTrackingTouch(bar: SeekBar?) {

    }

    private fun onPlusButton() {
        intentSink.onIntent(RotationSatelliteViewIntent.OnPlusButton)
    }

    private fun onMinusButton() {
        intentSink.onIntent(RotationSatelliteViewIntent.OnMinusButton)
    }
}
