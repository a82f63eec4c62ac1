package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.viewmodel.OrbitImagesSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.viewmodel.OrbitImagesSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.viewmodel.OrbitImagesSatelliteViewUIState

/**
 * Slide-out panel with two SeekBars and plus/minus buttons. It keeps no values of its own: every
 * change goes to intentSink, and the screen shows only what renderUi is given.
 */
class OrbitImagesSatelliteView : SatelliteView, SeekBar.OnSeekBarChangeListener {
    /**
     * An IntentSink which is used to send Intents to the ViewModel. The ViewModel processes
     * the Intents and updates the UI as needed.
     */
    lateinit var intentSink: OrbitImagesSatelliteViewIntentSink

    /**
     * The listeners attached here all call intentSink, which is lateinit. If the user touches a
     * control before intentSink is assigned, an UninitializedPropertyAccessException is thrown.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflate the layout
        View.inflate(context, R.layout.view_satellite_images_orbit, this)

        // Bind to the SeekBars
        imagesPerOrbitSeekBar = findViewById(R.id.imagesPerOrbitSeekBar)
        imagesPerOrbitSeekBar.setOnSeekBarChangeListener(this)
        // This string must match the check in onProgressChanged. Any other tag is reported as
        // number-of-orbits progress.
        imagesPerOrbitSeekBar.tag = "imagesPerOrbit" // So that we can tell which SeekBar was changed from onProgressChanged
        numberOfOrbitsSeekBar = findViewById(R.id.numberOfOrbitsSeekBar)
        numberOfOrbitsSeekBar.setOnSeekBarChangeListener(this)
        numberOfOrbitsSeekBar.tag = "numberOfOrbits" // So that we can tell which SeekBar was changed from onProgressChanged

        // Bind to the plus and minus image buttons
        plusImagesButton = findViewById(R.id.plusImagesPerOrbitImageView)
        plusImagesButton.setOnClickListener {
            onPlusImagesPerOrbitButton()
        }
        minusImagesButton = findViewById(R.id.minusImagesPerOrbitImageView)
        minusImagesButton.setOnClickListener {
            onMinusImagesPerOrbitButton()
        }
        plusNumberOfOrbitsButton = findViewById(R.id.plusNumberOfOrbitsImageView)
        plusNumberOfOrbitsButton.setOnClickListener {
            onPlusNumberOfOrbitsButton()
        }
        minusNumberOfOrbitsButton = findViewById(R.id.minusNumberOfOrbitsImageView)
        minusNumberOfOrbitsButton.setOnClickListener {
            onMinusNumberOfOrbitsButton()
        }

        // Bind to the TextViews
        minImagesPerOrbitLabel = findViewById(R.id.minImagesPerOrbitLabel)
        maxImagesPerOrbitLabel = findViewById(R.id.maxImagesPerOrbitLabel)
        minNumberOfOrbitsLabel = findViewById(R.id.minNumberOfOrbitsLabel)
        maxNumberOfOrbitsLabel = findViewById(R.id.maxNumberOfOrbitsLabel)
        imagesPerOrbitInfoLabel = findViewById(R.id.imagesPerOrbitLabel)
        numberOfOrbitsInfoLabel = findViewById(R.id.numberOfOrbitsLabel)

        // Set the slide distance and make the view slide vertically
        changeDistance = -151.0f
        horizontalSlide = false
    }

    /**
     * Renders the UI based on the supplied UIState.
     *
     * @param ui The UIState that dictates how to render the UI
     */
    fun renderUi(ui: OrbitImagesSatelliteViewUIState) {
        // Images per orbit
        imagesPerOrbitSeekBar.max = ui.maxImagesPerOrbitProgress
        // This fires onProgressChanged with fromUser false, which is ignored, so rendering never
        // loops back as a new intent.
        imagesPerOrbitSeekBar.progress = ui.currentImagesProgress
        minImagesPerOrbitLabel.text = ui.minImagesLabelText
        maxImagesPerOrbitLabel.text = ui.maxImagesLabelText
        minusImagesButton.isEnabled = ui.minusImagesButtonEnabled
        plusImagesButton.isEnabled = ui.plusImagesButtonEnabled
        // Disabled buttons are drawn at half opacity, and enabled ones are restored to full.
        if (minusImagesButton.isEnabled) minusImagesButton.alpha = 1.0f
        else minusImagesButton.alpha = 0.5f
        if (plusImagesButton.isEnabled) plusImagesButton.alpha = 1.0f
        else plusImagesButton.alpha = 0.5f
        imagesPerOrbitInfoLabel.text = ui.imagesInfoLabelText

        // Number of orbits
        numberOfOrbitsSeekBar.max = ui.maxNumOfOrbitsProgress
        numberOfOrbitsSeekBar.progress = ui.currentOrbitsProgress
        minNumberOfOrbitsLabel.text = ui.minOrbitsLabelText
        maxNumberOfOrbitsLabel.text = ui.maxOrbitsLabelText
        // The min/max flags in the state decide whether the minus and plus orbit buttons are
        // enabled.
        minusNumberOfOrbitsButton.isEnabled = ui.minOrbitsButtonEnabled
        plusNumberOfOrbitsButton.isEnabled = ui.maxOrbitsButtonEnabled
        if (minusNumberOfOrbitsButton.isEnabled) minusNumberOfOrbitsButton.alpha = 1.0f
        else minusNumberOfOrbitsButton.alpha = 0.5f
        if (plusNumberOfOrbitsButton.isEnabled) plusNumberOfOrbitsButton.alpha = 1.0f
        else plusNumberOfOrbitsButton.alpha = 0.5f
        numberOfOrbitsInfoLabel.text = ui.orbitsInfoLabelText
    }

    /**
     * This callback is triggered when the progress of either SeekBar changes.
     *
     * @param progress Ranges from 0 to the SeekBar's max.
     * @param fromUser True if the change was made by the user.
     */
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        // We only need to process user progress, not code-based progress
        if (!fromUser) return

        // What view was the progress changed in?
        if (bar?.tag == "imagesPerOrbit") {
            intentSink.onIntent(OrbitImagesSatelliteViewIntent.OnImagesPerOrbitProgress(progress))
        } else {
            // Anything not tagged "imagesPerOrbit", including a null bar, ends up here.
            intentSink.onIntent(OrbitImagesSatelliteViewIntent.OnNumberOfOrbitsProgress(progress))
        }
    }

    /**
     * This callback is triggered when the user touches the SeekBar. We do nothing here.
     */
    override fun onStartTrackingTouch(bar: SeekBar?) {
        // OnSeekBarChangeListener requires this method. Progress is already sent on every change,
        // so touch start and release need no intent.
        return
    }

    /**
     * This callback is triggered when the user lifts their finger. We do nothing here.
     */
    override fun onStopTrackingTouch(bar: SeekBar?) {
        return
    }

    /**
     * Sends a PlusImagesPerOrbit intent to the ViewModel.
     */
    private fun onPlusImagesPerOrbitButton() {
        // The intent carries no value. The step size and limits come from whoever handles it, and
        // renderUi shows the result.
        intentSink.onIntent(OrbitImagesSatelliteViewIntent.OnPlusImagesPerOrbit)
    }

    /**
     * Sends a MinusImagesPerOrbit intent to the ViewModel.
     */
    private fun onMinusImagesPerOrbitButton() {
        intentSink.onIntent(OrbitImagesSatelliteViewIntent.OnMinusImagesPerOrbit)
    }

    /**
     * Sends a PlusNumberOfOrbits intent to the ViewModel.
     */
    private fun onPlusNumberOfOrbitsButton() {
        intentSink.onIntent(OrbitImagesSatelliteViewIntent.OnPlusNumberOfOrbits)
    }

    /**
     * Sends a MinusNumberOfOrbits intent to the ViewModel.
     */
    private fun onMinusNumberOfOrbitsButton() {
        intentSink.onIntent(OrbitImagesSatelliteViewIntent.OnMinusNumberOfOrbits)
    }

    /**
     * A reference to the SeekBar that controls the number-of-images progress
     */
    private lateinit var imagesPerOrbitSeekBar: SeekBar

    /**
     * A reference to the SeekBar that controls the number-of-orbits progress
     */
    private lateinit var numberOfOrbitsSeekBar: SeekBar

    /**
     * A reference to the ImageView for the plus images button
     */
    private lateinit var plusImagesButton: ImageView

    /**
     * A reference to the ImageView for the minus images button
     */
    private lateinit var minusImagesButton: ImageView

    /**
     * A reference to the ImageView for the plus number-of-orbits button
     */
    private lateinit var plusNumberOfOrbitsButton: ImageView

    /**
     * A reference to the ImageView for the minus number-of-orbits button
     */
    private lateinit var minusNumberOfOrbitsButton: ImageView

    /**
     * A reference to the TextView that holds the minimum number-of-images label
     */
    private lateinit var minImagesPerOrbitLabel: TextView

    /**
     * A reference to the TextView that holds the maximum number-of-images label
     */
    private lateinit var maxImagesPerOrbitLabel: TextView

    /**
     * A reference to the TextView that holds the minimum number-of-orbits label
     */
    private lateinit var minNumberOfOrbitsLabel: TextView

    /**
     * A reference to the TextView that holds the maximum number-of-orbits label
     */
    private lateinit var maxNumberOfOrbitsLabel: TextView

    /**
     * A reference to the TextView that holds the images-per-orbit info string
     */
    private lateinit var imagesPerOrbitInfoLabel: TextView

    /**
     * A reference to the TextView that holds the number-of-orbits info string
     */
    private lateinit var numberOfOrbitsInfoLabel: TextView
}
