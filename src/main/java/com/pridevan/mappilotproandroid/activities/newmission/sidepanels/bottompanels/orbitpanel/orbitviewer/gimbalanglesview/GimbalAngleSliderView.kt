/*
 * Shows one gimbal's angle as a 0 to 90 slider with plus and minus buttons and an altitude label,
 * and turns user input into GimbalAnglesViewIntent values tagged with the gimbal index. State
 * comes in only through renderUI, which stores the index and redraws. User actions go out only as
 * intents, so the view never changes its stored angle by itself. intentSink must be assigned
 * before any touch or click, or the lateinit access throws.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview.viewmodel.GimbalAngleUIInfo

import kotlin.jvm.JvmOverloads

class GimbalAngleSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int,
): ConstraintLayout(context, attrs), SeekBar.OnSeekBarChangeListener {

    /**
     * Receives every intent this view sends; the owner assigns it after construction.
     */
    lateinit var intentSink: GimbalAnglesViewIntentSink

    private lateinit var slider: SeekBar
    private lateinit var altitudeLabel: TextView
    private lateinit var plusButton: ImageView
    private lateinit var minusButton: ImageView
    /**
     * Set by renderUI; until the first render, intents carry index 0.
     */
    private var gimbalIndex: Int = 0

    init {
        inflate(context, R.layout.view_slider_angle_gimbal, this)
        slider = findViewById(R.id.gimbalAngleSlider)
        slider.max = 90
        // The third constructor argument sets the starting slider position and label text. With
        // 90, the slider starts at its top and the label reads 90 without a degree sign until
        // renderUI runs.
        slider.progress = defStyleAttr
        findViewById<TextView>(R.id.currentGimbalAngleLabel).text = defStyleAttr.toString()
        slider.setOnSeekBarChangeListener(this)
        altitudeLabel = findViewById(R.id.currentGimbalAltitudeLabel)

        plusButton = findViewById(R.id.gimbalAnglePlusButton)
        plusButton.setOnClickListener { onPlusButton() }

        minusButton = findViewById(R.id.gimbalAngleMinusButton)
        minusButton.setOnClickListener { onMinusButton() }
    }

    fun renderUI(ui: GimbalAngleUIInfo) {
        gimbalIndex = ui.index
        altitudeLabel.text = ui.altitudeLabelStr
        // Setting progress here triggers onProgressChanged with fromUser false, which is ignored,
        // so rendering does not send an intent back.
        slider.progress = ui.gimbalAngle
        findViewById<TextView>(R.id.currentGimbalAngleLabel).text = "${ui.gimbalAngle}°"
        minusButton.isEnabled = ui.isEnabled
        plusButton.isEnabled = ui.isEnabled
        slider.isEnabled = ui.isEnabled
        // Disabled controls are dimmed to half opacity as well as made non-interactive.
        if (ui.isEnabled) {
            minusButton.alpha = 1f
            plusButton.alpha = 1f
        } else {
            minusButton.alpha = 0.5f
            plusButton.alpha= 0.5f
        }
    }

    override fun onProgressChanged(sldr: SeekBar?, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        // Sends an intent on each user-driven change during a drag, not only on release, because
        // the tracking callbacks below do nothing.
        intentSink.onIntent(GimbalAnglesViewIntent.OnGimbalAngleProgress(gimbalIndex, progress))
    }

    override fun onStartTrackingTouch(sldr: SeekBar?) {
    }

    override fun onStopTrackingTouch(sldr: SeekBar?) {
    }

    private fun onPlusButton() {
        intentSink.onIntent(GimbalAnglesViewIntent.OnGimbalAnglePlus(gimbalIndex))
    }

    private fun onMinusButton() {
        intentSink.onIntent(GimbalAnglesViewIntent.OnGimbalAngleMinus(gimbalIndex))
    }
}
