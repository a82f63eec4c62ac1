/*
 * Shows the overlap controls as two matching groups, along-track and across-track, each with a
 * seek bar, minus and plus buttons, min and max labels and an info label. Input only flows
 * outward: button clicks and user-driven seek bar moves become OverlapSatelliteViewIntent values
 * handed to intentSink. State only flows inward through renderUi, which overwrites every control
 * from an OverlapSatelliteViewUIState. intentSink must be assigned before the first click or drag,
 * because that is the first time it is read.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.viewmodel.OverlapSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.viewmodel.OverlapSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.viewmodel.OverlapSatelliteViewUIState

import timber.log.Timber

class OverlapSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs),
    SeekBar.OnSeekBarChangeListener {

    /**
     * The owner assigns this after construction. Reading it before assignment throws
     * UninitializedPropertyAccessException, which would happen on the first click or user drag.
     */
    lateinit var intentSink: OverlapSatelliteViewIntentSink
    private lateinit var alongSeekBar: SeekBar
    private lateinit var acrossSeekBar: SeekBar
    private lateinit var minAlongLabel: TextView
    private lateinit var maxAlongLabel: TextView
    private lateinit var minAcrossLabel: TextView
    private lateinit var maxAcrossLabel: TextView
    private lateinit var alongMinusButton: ImageView
    private lateinit var alongPlusButton: ImageView
    private lateinit var acrossMinusButton: ImageView
    private lateinit var acrossPlusButton: ImageView
    private lateinit var alongInfoLabel: TextView
    private lateinit var acrossInfoLabel: TextView
    init {
        // Inflates the layout into this view itself, so the findViewById calls below must come
        // after this line.
        View.inflate(context, R.layout.view_satellite_overlap, this)
        // Sets properties inherited from SatelliteView, once, right after inflation.
        changeDistance = -151f
        horizontalSlide = false
        // The tags tell the two seek bars apart in onProgressChanged
        alongSeekBar = findViewById(R.id.alongTrackSeekBar)
        alongSeekBar.setOnSeekBarChangeListener(this)
        alongSeekBar.tag = "along"
        acrossSeekBar = findViewById(R.id.acrossTrackSeekBar)
        acrossSeekBar.setOnSeekBarChangeListener(this)
        acrossSeekBar.tag = "across"
        minAlongLabel = findViewById(R.id.minAlongTrackLabel)
        maxAlongLabel = findViewById(R.id.maxAlongTrackLabel)
        minAcrossLabel = findViewById(R.id.minAcrossTrackLabel)
        maxAcrossLabel = findViewById(R.id.maxAcrossTrackLabel)
        alongMinusButton = findViewById(R.id.alongTrackMinusImageView)
        alongMinusButton.setOnClickListener { onMinusAlong() }
        alongPlusButton = findViewById(R.id.alongTrackPlusImageView)
        alongPlusButton.setOnClickListener { onPlusAlong() }
        acrossMinusButton = findViewById(R.id.acrossTrackMinusImageView)
        acrossMinusButton.setOnClickListener { onMinusAcross() }
        acrossPlusButton = findViewById(R.id.acrossTrackPlusImageView)
        acrossPlusButton.setOnClickListener { onPlusAcross() }
        alongInfoLabel = findViewById(R.id.alongTrackInfoLabel)
        acrossInfoLabel = findViewById(R.id.acrossTrackInfoLabel)
    }

    /**
     * For each bar, max is set before progress because SeekBar clamps progress to the current max.
     * For example, going from max 10 to a state with max 50 and progress 40 would otherwise leave
     * progress at 10. Progress set here arrives with fromUser false, so onProgressChanged sends no
     * intent back.
     */
    fun renderUi(ui: OverlapSatelliteViewUIState) {
        Timber.tag("tite").d("OverlapSatelliteView: renderUi: ui = ${ui.currentAlongProgress},  min = ${ui.minAlongProgress} max = ${ui.maxAlongProgress}")
        alongSeekBar.max = ui.maxAlongProgress
        alongSeekBar.progress = ui.currentAlongProgress
        minAlongLabel.text = ui.minusAlongButtonLabelText
        maxAlongLabel.text = ui.plusAlongButtonLabelText
        alongMinusButton.isEnabled = ui.minusAlongButtonEnabled
        alongPlusButton.isEnabled = ui.plusAlongButtonEnabled
        // Disabled buttons show at half opacity. Reading isEnabled back keeps the alpha in step
        // with the state just applied.
        if (alongMinusButton.isEnabled) {
            alongMinusButton.alpha = 1.0f
        } else {
            alongMinusButton.alpha = .5f
        }
        if (alongPlusButton.isEnabled) {
            alongPlusButton.alpha = 1.0f
        } else {
            alongPlusButton.alpha = .5f
        }
        alongInfoLabel.text = ui.alongInfoLabelText
        // The across group repeats the along steps with its own fields, in the same
        // max-then-progress order.
        acrossSeekBar.max = ui.maxAcrossProgress
        acrossSeekBar.progress = ui.currentAcrossProgress
        minAcrossLabel.text = ui.minusAcrossButtonLabelText
        maxAcrossLabel.text = ui.plusAcrossButtonLabelText
        acrossMinusButton.isEnabled = ui.minusAcrossButtonEnabled
        acrossPlusButton.isEnabled = ui.plusAcrossButtonEnabled
        if (acrossMinusButton.isEnabled) {
            acrossMinusButton.alpha = 1.0f
        } else {
            acrossMinusButton.alpha = .5f
        }
        if (acrossPlusButton.isEnabled) {
            acrossPlusButton.alpha = 1.0f
        } else {
            acrossPlusButton.alpha = .5f
        }
        acrossInfoLabel.text = ui.acrossInfoLabelText
    }


    /**
     * Each button handler sends a payload-free intent and changes nothing in the view. A new value
     * only appears when renderUi is called again.
     */
    private fun onMinusAlong() {
        intentSink.onIntent(OverlapSatelliteViewIntent.OnMinusAlongButton)
    }

    private fun onPlusAlong() {
        intentSink.onIntent(OverlapSatelliteViewIntent.OnPlusAlongButton)
    }

    private fun onMinusAcross() {
        intentSink.onIntent(OverlapSatelliteViewIntent.OnMinusAcrossButton)
    }

    private fun onPlusAcross() {
        intentSink.onIntent(OverlapSatelliteViewIntent.OnPlusAcrossButton)
    }

    /**
     * Only user drags produce an intent, which carries the raw progress integer. Any bar whose tag
     * is not "along", including a null bar, is treated as the across bar.
     */
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        if (bar?.tag == "along") {
            intentSink.onIntent(OverlapSatelliteViewIntent.OnAlongProgress(progress))
        } else {
            intentSink.onIntent(OverlapSatelliteViewIntent.OnAcrossProgress(progress))
        }
    }

    /**
     * The listener interface requires these two methods, but touch start and stop need no handling
     * here.
     */
    override fun onStartTrackingTouch(bar: SeekBar?) {
    }

    override fun onStopTrackingTouch(bar: SeekBar?) {
    }
}
