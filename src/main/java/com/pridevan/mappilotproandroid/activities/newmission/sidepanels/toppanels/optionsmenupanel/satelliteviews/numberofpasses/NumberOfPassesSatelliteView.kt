/*
 * Shows a seek bar with plus and minus buttons for choosing a number of passes, and draws whatever
 * NumberOfPassesSatelliteViewUIState it is given. User input goes out only as intents to
 * intentSink. Values change only when renderUi is called with new state. An owner must assign
 * intentSink before the first touch or click.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.viewmodel.NumberOfPassesSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.viewmodel.NumberOfPassesSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.viewmodel.NumberOfPassesSatelliteViewUIState

class NumberOfPassesSatelliteView(context: Context, attrs: AttributeSet) :
    SatelliteView(context, attrs),
    SeekBar.OnSeekBarChangeListener {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, which any click
     * or drag would trigger.
     */
    lateinit var intentSink: NumberOfPassesSatelliteViewIntentSink

    var seekBar: SeekBar
    private var plusButton: ImageView
    private var minusButton: ImageView
    private var minusButtonLabel: TextView
    private var plusButtonLabel: TextView

    var infoLabel: TextView

    init {
        View.inflate(context, R.layout.view_satellite_passes_of_number, this)
        seekBar = findViewById(R.id.numberOfPassesSeekBar)
        seekBar.setOnSeekBarChangeListener(this)

        plusButton = findViewById(R.id.plusNumberOfPassesImageView)
        plusButton.setOnClickListener {
            onPlusButton()
        }

        minusButton = findViewById(R.id.minusNumberOfPassesImageView)
        minusButton.setOnClickListener {
            onMinusButton()
        }

        minusButtonLabel = findViewById(R.id.minNumberOfPassesLabel)
        plusButtonLabel = findViewById(R.id.maxNumberOfPassesLabel)

        infoLabel = findViewById(R.id.numberOfPassesInfoLabel)

        // Both values belong to SatelliteView and are set after the layout is inflated.
        changeDistance = -151f
        horizontalSlide = false
    }

    fun renderUi(ui: NumberOfPassesSatelliteViewUIState) {
        // Max is set before progress because SeekBar clamps progress to the current max: with old
        // max 5, setting progress 8 first would keep 5 even after max became 10.
        seekBar.max = ui.maxProgress
        seekBar.progress = ui.currentProgress
        minusButtonLabel.text = ui.minusButtonLabelText
        plusButtonLabel.text = ui.plusButtonLabelText
        minusButton.isEnabled = ui.minusButtonEnabled
        plusButton.isEnabled = ui.plusButtonEnabled

        // Disabled buttons are dimmed to half opacity so their state is visible.
        if (minusButton.isEnabled) minusButton.alpha = 1.0f else minusButton.alpha = 0.5f
        if (plusButton.isEnabled) plusButton.alpha = 1.0f else plusButton.alpha = 0.5f

        infoLabel.text = ui.infoLabelText
    }

    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The progress assignment in renderUi also triggers this callback. The fromUser check
        // keeps that echo from becoming a new intent and a render loop.
        if (fromUser) {
            intentSink.onIntent(NumberOfPassesSatelliteViewIntent.OnProgress(progress))
        }
    }

    fun onPlusButton() {
        intentSink.onIntent(NumberOfPassesSatelliteViewIntent.OnPlus)
    }

    fun onMinusButton() {
        intentSink.onIntent(NumberOfPassesSatelliteViewIntent.OnMinus)
    }

    /**
     * Left empty because only progress changes produce intents. The listener interface still
     * requires both tracking callbacks.
     */
    override fun onStartTrackingTouch(bar: SeekBar?) {
    }

    override fun onStopTrackingTouch(bar: SeekBar?) {
    }
}
