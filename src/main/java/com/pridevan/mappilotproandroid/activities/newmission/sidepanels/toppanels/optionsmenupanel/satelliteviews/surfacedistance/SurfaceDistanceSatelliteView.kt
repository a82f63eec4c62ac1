/*
 * Shows a seek bar, plus and minus buttons, min and max labels and an info label for choosing the
 * surface distance, all inflated from one layout and wired up in init. Data flows one way: user
 * drags and button taps become SurfaceDistanceSatelliteViewIntent values sent to intentSink, and
 * the resulting state returns through renderUi, which sets every widget. intentSink must be
 * assigned after construction and before any user interaction, because every listener reads it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.viewmodel.SurfaceDistanceSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.viewmodel.SurfaceDistanceSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.viewmodel.SurfaceDistanceSatelliteViewUIState

class SurfaceDistanceSatelliteView(context: Context, attrs: AttributeSet) :
    SatelliteView(context, attrs),
    SeekBar.OnSeekBarChangeListener
{
    /**
     * Some gymnastics required here because views are created by the Android
     * platform rather than our code. As Views aren't just plain old
     * constructors, they can't be passed an intentSink instance in an
     * idiomatic way. The solution is to construct the View then set the
     * intentSink immediately after construction. Thus for these classes that
     * subclass View, intentSink must be lateinit var.
     */
    lateinit var intentSink: SurfaceDistanceSatelliteViewIntentSink
    // These fields are neither nullable nor lateinit, so init must assign each one from the
    // inflated layout.
    private var seekBar: SeekBar
    private var plusButton: ImageView
    private var minusButton: ImageView
    private var minSurfaceDistanceHeightLabel: TextView
    private var maxSurfaceDistanceHeightLabel: TextView
    private var infoLabel: TextView




    init {
        // Inflation has to come first, because the findViewById calls below only find children
        // once the layout is attached to this view.
        inflate(context, R.layout.view_satellite_distance_surface, this)

        seekBar = findViewById(R.id.surfaceDistanceSeekBar)
        // The view is its own listener, so drag changes arrive in onProgressChanged.
        seekBar.setOnSeekBarChangeListener(this)

        plusButton =  findViewById(R.id.plusSurfaceDistanceImageView)
        plusButton.setOnClickListener {
            onPlusButton()
        }

        minusButton = findViewById(R.id.minusSurfaceDistanceImageView)
        minusButton.setOnClickListener {
            onMinusButton()
        }

        minSurfaceDistanceHeightLabel = findViewById(R.id.minSurfaceDistanceLabel)
        maxSurfaceDistanceHeightLabel = findViewById(R.id.maxSurfaceDistanceLabel)

        infoLabel = findViewById(R.id.surfaceDistanceSatelliteInfoLabel)

        // changeDistance and horizontalSlide are not declared here, so these lines set inherited
        // SatelliteView state for this satellite.
        changeDistance = -151f

        horizontalSlide = false
    }




    fun renderUi(ui: SurfaceDistanceSatelliteViewUIState) {
        seekBar.max = ui.maxProgress
        // Max is set before progress so the new progress is not clamped to the old max. For
        // example, with an old max of 100 and a new state of max 200 and progress 150, the reverse
        // order would clamp progress to 100.
        seekBar.progress = ui.currentProgress
        minSurfaceDistanceHeightLabel.text = ui.minusButtonLabelText
        maxSurfaceDistanceHeightLabel.text = ui.plusButtonLabelText
        minusButton.isEnabled = ui.minusButtonEnabled
        plusButton.isEnabled = ui.plusButtonEnabled

        // Disabled buttons are dimmed to half opacity and enabled ones are restored to full, so
        // their look always follows the state.
        if (minusButton.isEnabled) minusButton.alpha = 1.0f
        else minusButton.alpha = 0.5f
        if (plusButton.isEnabled) plusButton.alpha = 1.0f
        else plusButton.alpha = 0.5f

        infoLabel.text = ui.infoLabelText
    }




    // Setting progress in renderUi also fires this callback, with fromUser false. The check stops
    // rendering from sending an intent back and looping.
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) intentSink.onIntent(SurfaceDistanceSatelliteViewIntent.OnProgress(progress))
    }

    private fun onPlusButton() {
        intentSink.onIntent(SurfaceDistanceSatelliteViewIntent.OnPlusButton)
    }

    private fun onMinusButton() {
        intentSink.onIntent(SurfaceDistanceSatelliteViewIntent.OnMinusButton)
    }

    // The listener interface requires these two methods. Touch start and stop need no action,
    // since progress is reported through onProgressChanged.
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
