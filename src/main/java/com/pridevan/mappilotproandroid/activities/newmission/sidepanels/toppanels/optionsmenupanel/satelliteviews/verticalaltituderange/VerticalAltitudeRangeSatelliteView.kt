/*
 * A vertical two-thumb slider panel for choosing a lower and an upper altitude, with plus and
 * minus buttons for each end and labels for both values. User input leaves only as intents to
 * intentSink: each button sends one fixed intent, and a user drag sends both thumb values as whole
 * numbers. State comes back through renderUi, which overwrites the thumbs, labels, button
 * enablement and info text. intentSink has to be assigned before any click or drag, because the
 * handlers use it without a check.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.viewmodel.VerticalAltitudeRangeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.viewmodel.VerticalAltitudeRangeSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.viewmodel.VerticalAltitudeRangeSatelliteViewUIState
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.RangeSlider

import timber.log.Timber

class VerticalAltitudeRangeSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context,attrs), RangeSlider.OnChangeListener {

    /**
     * Has no default, so a click or user drag before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var intentSink: VerticalAltitudeRangeSatelliteViewIntentSink

    private lateinit var rangeSlider: RangeSlider

    //two buttons that increment
    private lateinit var plusUpperButton : ImageView
    private lateinit var plusLowerButton : ImageView

    //two buttons that decrement
    private lateinit var minusUpperButton : ImageView
    private lateinit var minusLowerButton : ImageView

    //two text labels
    private lateinit var maxSurveyAltitudeLabel : TextView
    private lateinit var minSurveyAltitudeLabel : TextView

    //info label
    private lateinit var infoLabel : TextView

    init {

        //inflate the ui
        View.inflate(context, R.layout.view_satellite_range_altitude_vertical,this)

        //find range slider
        rangeSlider = findViewById(R.id.rangeSlider)
        // With this view as the listener, the value changes renderUi makes also reach
        // onValueChange, where the fromUser flag filters them out.
        rangeSlider.addOnChangeListener(this)
        // Hides the floating value bubble and the touch halo, which leaves the value text to the
        // labels that renderUi sets.
        rangeSlider.labelBehavior = LabelFormatter.LABEL_GONE
        rangeSlider.haloRadius = 0

        plusUpperButton = findViewById(R.id.plusMaximumVerticalAltitudeImageView)
        plusUpperButton.setOnClickListener {
            onMaxPlusButton()
        }

        plusLowerButton = findViewById(R.id.plusMinimumVerticalAltitudeImageView)
        plusLowerButton.setOnClickListener {
            onMinPlusButton()
        }

        //find the relevant ui components
        minusUpperButton = findViewById(R.id.minusMaximumVerticalAltitudeImageView)
        minusUpperButton.setOnClickListener {
            onMaxMinusButton()
        }

        minusLowerButton = findViewById(R.id.minusMinimumVerticalAltitudeImageView)
        minusLowerButton.setOnClickListener {
            onMinMinusButton()
        }

        //the labels around the maximum/minimum survey altitude
        maxSurveyAltitudeLabel = findViewById(R.id.maxVerticalAltitudeLabel)
        minSurveyAltitudeLabel = findViewById(R.id.minVerticalAltitudeLabel)

        //info label
        infoLabel = findViewById(R.id.verticalAltitudeLabel)

        //initialize default values
        this.changeDistance = -151.0f

        this.horizontalSlide = false

        // These starting thumbs last only until the first renderUi replaces them.
        this.rangeSlider.values = listOf(20.0f, 60.0f)

        // The thumbs must stay at least 2 apart. For example, with the upper thumb at 60, the
        // lower thumb stops at 58.
        this.rangeSlider.setMinSeparationValue(2.0f)

    }

    fun renderUi(ui : VerticalAltitudeRangeSatelliteViewUIState) {

        // The lower value goes first because onValueChange reads values[0] as the lower end.
        // Assigning here triggers onValueChange with fromUser false, so no intent echoes back.
        rangeSlider.values = mutableListOf(ui.currentLowerProgress.toFloat(), ui.currentUpperProgress.toFloat())

        maxSurveyAltitudeLabel.text = ui.maxLabelText
        minSurveyAltitudeLabel.text = ui.minLabelText

        minusUpperButton.isEnabled = ui.minusUpperButtonEnabled
        plusUpperButton.isEnabled = ui.plusUpperButtonEnabled

        // Disabled buttons are dimmed to half opacity and enabled ones are reset to full, so a
        // button that a later state re-enables does not stay faded.
        if(minusUpperButton.isEnabled) {
            minusUpperButton.alpha = 1.0f
        }else{
            minusUpperButton.alpha = 0.5f
        }

        if(plusUpperButton.isEnabled) {
            plusUpperButton.alpha = 1.0f
        }else{
            plusUpperButton.alpha = 0.5f
        }

        minusLowerButton.isEnabled = ui.minusLowerButtonEnabled
        plusLowerButton.isEnabled = ui.plusLowerButtonEnabled

        if(minusLowerButton.isEnabled) {
            minusLowerButton.alpha = 1.0f
        }else{
            minusLowerButton.alpha = 0.5f
        }

        if(plusLowerButton.isEnabled) {
            plusLowerButton.alpha = 1.0f
        }else{
            plusLowerButton.alpha = 0.5f
        }

        infoLabel.text = ui.infoLabelText
    }

    private fun onMinMinusButton() {
        intentSink.onIntent(VerticalAltitudeRangeSatelliteViewIntent.OnLowerMinusButton)
    }

    private fun onMinPlusButton() {
        intentSink.onIntent(VerticalAltitudeRangeSatelliteViewIntent.OnLowerPlusButton)
    }

    private fun onMaxMinusButton() {
        intentSink.onIntent(VerticalAltitudeRangeSatelliteViewIntent.OnUpperMinusButton)
    }

    private fun onMaxPlusButton() {
        intentSink.onIntent(VerticalAltitudeRangeSatelliteViewIntent.OnUpperPlusButton)
    }

    /**
     * Runs for every thumb movement, but only changes made by the user are turned into intents.
     */
    override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {

        if(fromUser) {

            // Both thumbs are read fresh whichever one moved, so every drag step sends both
            // values. toInt truncates, so 20.9 is sent as 20.
            val value0 = slider.values[0] ?: return
            val value1 = slider.values[1] ?: return

            Timber.tag("EXCEPTION").d("value0 = $value0 value1 = $value1")

            // Lower is always sent before upper, even when only the upper thumb moved.
            intentSink.onIntent(VerticalAltitudeRangeSatelliteViewIntent.OnLowerProgress(value0.toInt()))
            intentSink.onIntent(VerticalAltitudeRangeSatelliteViewIntent.OnUpperProgress(value1.toInt()))

        }
    }


}
