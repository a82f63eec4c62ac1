/*
 * A satellite panel that inflates a speed slider with plus and minus buttons and labels, turns
 * user actions into intents for intentSink, and redraws itself only through renderUi from a state
 * object. Data moves one way: a drag or click becomes an intent, and whatever handles the sink is
 * expected to call renderUi with the new state. intentSink is lateinit, so it must be assigned
 * before the user can touch the slider or buttons.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.viewmodel.MaxSpeedSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.viewmodel.MaxSpeedSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.viewmodel.MaxSpeedSatelliteViewUIState

class MaxSpeedSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so the first
     * click or drag fails if it is unset.
     */
    lateinit var intentSink: MaxSpeedSatelliteViewIntentSink

    private var seekBar: SeekBar
    private var plusButton: ImageView
    private var minusButton: ImageView
    private var infoLabel: TextView
    private var maxSpeedLabel: TextView
    private var minSpeedLabel: TextView


    init {

        // Attaches the layout's children to this view, which must happen before the findViewById
        // calls below can find them.
        View.inflate(context, R.layout.view_satellite_speed_max, this)

        seekBar = findViewById(R.id.speedSeekBar)
        seekBar.setOnSeekBarChangeListener(this)

        plusButton = findViewById(R.id.speedPlusButton)
        plusButton.setOnClickListener { onPlusButton() }

        minusButton = findViewById(R.id.speedMinusButton)
        minusButton.setOnClickListener { onMinusButton() }

        infoLabel = findViewById(R.id.maxSpeedInfoLabel)

        changeDistance = -151f
        horizontalSlide = false

        maxSpeedLabel = findViewById(R.id.maxSpeedLabel)
        minSpeedLabel = findViewById(R.id.minSpeedLabel)


    }

    fun renderUi(ui: MaxSpeedSatelliteViewUIState) {

        // The maximum is set before the progress because SeekBar clamps progress to its current
        // range: with an old max of 10, setting progress 50 first would store 10, even though the
        // new max is 100.
        seekBar.max = ui.maxProgress
        seekBar.progress = ui.currentProgress

        infoLabel.text = ui.infoLabelText

        plusButton.isEnabled = ui.plusButtonEnabled
        // The plus and minus label texts go into the max and min speed labels.
        maxSpeedLabel.text = ui.plusButtonLabelText
        minusButton.isEnabled = ui.minusButtonEnabled
        minSpeedLabel.text = ui.minusButtonLabelText

        // The alpha follows the enabled flag set just above, so disabled buttons are drawn at half
        // opacity.
        if (minusButton.isEnabled) {
            minusButton.alpha = 1f
        } else {
            minusButton.alpha = 0.5f
        }

        if (plusButton.isEnabled) {
            plusButton.alpha = 1f
        } else {
            plusButton.alpha = 0.5f
        }
    }


    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        // renderUi's programmatic progress update also lands here with fromUser false; filtering
        // it stops each render from sending a new intent back to the sink.
        if (fromUser) {
            intentSink.onIntent(MaxSpeedSatelliteViewIntent.OnProgress(progress))
        }
    }

    private fun onPlusButton() {
        intentSink.onIntent(MaxSpeedSatelliteViewIntent.PlusButton)
    }

    private fun onMinusButton() {
        intentSink.onIntent(MaxSpeedSatelliteViewIntent.MinusButton)
    }

    /**
     * Empty because the listener interface requires it; only progress changes matter here.
     */
    override fun onStartTrackingTouch(bar: SeekBar?) {
        //Nothing to do for this event here
    }

    override fun onStopTrackingTouch(bar: SeekBar?) {
        //Nothing to do for this event here
    }
}
