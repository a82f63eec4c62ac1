/*
 * A panel for the ground offset setting, made of a seek bar, plus and minus image buttons and
 * three labels. Init inflates the layout and wires the listeners. User input never changes the
 * widgets directly; it is forwarded as intents to intentSink. A new
 * GroundOffsetSatelliteViewUIState then comes back through renderUi, so what is shown is always
 * whatever the last render set.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.viewmodel.GroundOffsetSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.viewmodel.GroundOffsetSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.viewmodel.GroundOffsetSatelliteViewUIState

class GroundOffsetSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs),
  SeekBar.OnSeekBarChangeListener {

  var seekBar: SeekBar
  private var plusButton: ImageView
  private var minusButton: ImageView
  private var maxOffsetLabel: TextView
  private var minOffsetLabel: TextView
  var infoLabel: TextView

  /**
   * If a drag or click arrives before this is assigned, Kotlin throws
   * UninitializedPropertyAccessException, so the owner must set it right after construction.
   */
  lateinit var intentSink: GroundOffsetSatelliteViewIntentSink

  init {
    View.inflate(context, R.layout.view_satellite_offset, this)
    seekBar = findViewById(R.id.offsetSeekBar)
    seekBar.setOnSeekBarChangeListener(this)
    plusButton = findViewById(R.id.plusOffsetImageView)
    plusButton.setOnClickListener { onPlusButton() }
    minusButton = findViewById(R.id.minusOffsetImageView)
    minusButton.setOnClickListener { onMinusButton() }
    maxOffsetLabel = findViewById(R.id.maxOffsetLabel)
    minOffsetLabel = findViewById(R.id.minOffsetLabel)
    infoLabel = findViewById(R.id.offsetInfoLabel)
    changeDistance = -151f
    horizontalSlide = false
  }

  fun renderUi(ui: GroundOffsetSatelliteViewUIState) {
    // Max is set before progress because the seek bar clamps progress to its current max. For
    // example, going from max 100 to max 200 with progress 150, setting progress first would leave
    // it at 100.
    seekBar.max = ui.maxProgress
    seekBar.progress = ui.currentProgress
    minOffsetLabel.text = ui.minusButtonLabelText
    maxOffsetLabel.text = ui.plusButtonLabelText
    infoLabel.text = ui.infoLabelText
    minusButton.isEnabled = ui.minusButtonEnabled
    plusButton.isEnabled = ui.plusButtonEnabled
    // Disabled buttons are drawn at half opacity as well as refusing clicks.
    minusButton.alpha = if (ui.minusButtonEnabled) 1f else 0.5f
    plusButton.alpha = if (ui.plusButtonEnabled) 1f else 0.5f
  }

  override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    // Setting progress in renderUi also fires this callback, with fromUser false. Ignoring that
    // case keeps each render from echoing back as a new intent.
    if (fromUser) {
      intentSink.onIntent(GroundOffsetSatelliteViewIntent.OnProgress(progress))
    }
  }

  override fun onStartTrackingTouch(seekBar: SeekBar?) {
    // Nothing to do here
  }

  override fun onStopTrackingTouch(seekBar: SeekBar?) {
    // Nothing to do here
  }

  private fun onPlusButton() {
    intentSink.onIntent(GroundOffsetSatelliteViewIntent.PlusButton)
  }

  private fun onMinusButton() {
    intentSink.onIntent(GroundOffsetSatelliteViewIntent.MinusButton)
  }
}
