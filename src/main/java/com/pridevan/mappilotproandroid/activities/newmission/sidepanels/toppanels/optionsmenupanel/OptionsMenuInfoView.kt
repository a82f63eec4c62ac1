/*
 * Builds the options menu's info strip, which is two rows of icon buttons, each row with a
 * matching row of labels. It wraps icon/label view pairs from an inflated layout in
 * OptionsMenuInfoButton subclasses that share one OptionsMenuIntentSink. makeButtons must run
 * after construction and before any button field is read. After that, callers place buttons with
 * addButton and can clear every row with removeAllButtons to lay them out again. A bottom-to-top
 * swipe sends SlideClosed through the panel's sink, so panel must be assigned before the user can
 * swipe.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.AltitudeButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.DistanceBetweenOrbitsButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.GimbalAngleButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.GroundOffsetButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.MaxSpeedButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.MaxTimeButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.MissionTypeButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.NumberOfPassesButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.OrbitImagesButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.OverlapButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.RotationButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.SafeHeightButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.samplingrate.SamplingRateButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.SurfaceDistanceButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.VerticalAltitudeRangeButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.VerticalOrientationButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink

class OptionsMenuInfoView (context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), GestureControlDelegate {

    /**
     * Read only in swipeBottomToTop, so a swipe that arrives before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var panel: OptionsMenuPanel

    /**
     * Each buttons row is paired with a labels row, and addToLinearLayout inserts into both at the
     * same index so each icon stays in the same column as its label.
     */
    var topButtonsLinearLayout: LinearLayout
    var topLabelsLinearLayout: LinearLayout
    var bottomButtonsLinearLayout: LinearLayout
    var bottomLabelsLinearLayout: LinearLayout

    /**
     * Starts empty. makeButtons replaces it with a fresh list of all 16 button objects, each
     * listed once, so calling makeButtons again does not add duplicates.
     */
    var allButtons = mutableListOf<OptionsMenuInfoButton>()
    /**
     * These lateinit fields are set only in makeButtons, so reading any of them before that call
     * throws.
     */
    lateinit var missionTypeButton: MissionTypeButton
    lateinit var numberOfPassesButton : NumberOfPassesButton
    lateinit var overlapButton: OverlapButton
    lateinit var gimbalAngleButton: GimbalAngleButton
    lateinit var samplingRateButton: SamplingRateButton
    lateinit var maxTimeButton: MaxTimeButton
    lateinit var rotationButton: RotationButton
    lateinit var maxSpeedButton: MaxSpeedButton
    lateinit var surfaceDistanceButton: SurfaceDistanceButton
    lateinit var groundOffsetButton: GroundOffsetButton
    lateinit var altitudeButton: AltitudeButton
    lateinit var safeAltitudeButton: SafeHeightButton

    lateinit var verticalAltitudeRangeButton: VerticalAltitudeRangeButton
    lateinit var verticalOrientationButton: VerticalOrientationButton
    lateinit var orbitImagesButton : OrbitImagesButton
    lateinit var distanceBetweenOrbitsButton: DistanceBetweenOrbitsButton

    /**
     * The layout must be inflated into this view first, because every findViewById here and in
     * makeButtons searches the inflated children.
     */
    init {

        View.inflate(context, R.layout.view_info_menu_options, this)

        topButtonsLinearLayout = findViewById(R.id.topButtonsLinearLayout)
        topLabelsLinearLayout = findViewById(R.id.topLabelsLinearLayout)
        bottomButtonsLinearLayout = findViewById(R.id.bottomButtonsLinearLayout)
        bottomLabelsLinearLayout = findViewById(R.id.bottomLabelsLinearLayout)

        // Passes this view in every argument slot, so the swipeBottomToTop override below is the
        // delegate callback for gestures on this view.
        GestureControl().initialize(this, this, this)
    }

    /**
     * For each setting, looks up that setting's image view and text view by id and builds its
     * button around them, giving every button the same intentSink. The image and label variables
     * are reused from one setting to the next, so each lookup must come right before the
     * constructor that uses it.
     */
    fun makeButtons(intentSink: OptionsMenuIntentSink) {


        var image = findViewById<ImageView>(R.id.MissionTypeImageView)
        var label = findViewById<TextView>(R.id.MissionTypeTitleLabel)
        missionTypeButton = MissionTypeButton(intentSink, image , label)


        image = findViewById<ImageView>(R.id.AltitudeImageView)
        label = findViewById<TextView>(R.id.AltitudeTitleLabel)
        altitudeButton = AltitudeButton(intentSink, image , label)

        image = findViewById<ImageView>(R.id.NumberOfPassesImageView)
        // From here on, some buttons take a value text view instead of a title label. The variable
        // differs, but the constructor parameter receives a TextView either way.
        var valueLabel = findViewById<TextView>(R.id.numberOfPassesTextView)
        numberOfPassesButton = NumberOfPassesButton(intentSink,image,valueLabel)

        image = findViewById<ImageView>(R.id.SafeHeightImageView)
        valueLabel = findViewById<TextView>(R.id.safeHeightTextView)
        safeAltitudeButton = SafeHeightButton(intentSink, image, valueLabel)

        image = findViewById<ImageView>(R.id.GimbalAngleImageView)
        valueLabel = findViewById<TextView>(R.id.GimbalAngleTextView)
        gimbalAngleButton = GimbalAngleButton(intentSink, image, valueLabel)

        image = findViewById<ImageView>(R.id.RotationImageView)
        label = findViewById<TextView>(R.id.RotationTitleLabel)
        rotationButton = RotationButton(intentSink, image , label)

        image = findViewById<ImageView>(R.id.OverlapImageView)
        label = findViewById<TextView>(R.id.OverlapTitleLabel)
        overlapButton = OverlapButton(intentSink, image , label)

        image = findViewById<ImageView>(R.id.overlapRateImageView)
        label = findViewById<TextView>(R.id.overlapRateTitleLabel)
        samplingRateButton = SamplingRateButton(intentSink, image , label)

        image = findViewById<ImageView>(R.id.SpeedImageView)
        label = findViewById<TextView>(R.id.SpeedTitleLabel)
        maxSpeedButton = MaxSpeedButton(intentSink, image , label)

        image = findViewById<ImageView>(R.id.MaxTimeImageView)
        label = findViewById<TextView>(R.id.MaxTimeTitleLabel)
        maxTimeButton = MaxTimeButton(intentSink, image , label)

        image = findViewById<ImageView>(R.id.OffsetImageView)
        label = findViewById<TextView>(R.id.OffsetTitleLabel)
        groundOffsetButton = GroundOffsetButton(intentSink, image , label)

        image = findViewById<ImageView>(R.id.SurfaceDistanceImageView)
        valueLabel = findViewById<TextView>(R.id.SurfaceDistanceTextView)
        surfaceDistanceButton = SurfaceDistanceButton(intentSink, image, valueLabel)

        image = findViewById<ImageView>(R.id.VerticalAltitudeRangeImageView)
        valueLabel = findViewById<TextView>(R.id.VerticalAltitudeRangeTextView)
        verticalAltitudeRangeButton = VerticalAltitudeRangeButton(intentSink, image, valueLabel)

        image = findViewById<ImageView>(R.id.VerticalOrientationImageView)
        valueLabel = findViewById<TextView>(R.id.VerticalOrientationTextView)
        verticalOrientationButton = VerticalOrientationButton(intentSink, image, valueLabel)

        image = findViewById<ImageView>(R.id.OrbitImagesImageView)
        valueLabel = findViewById<TextView>(R.id.OrbitImagesTextView)
        orbitImagesButton = OrbitImagesButton(intentSink, image, valueLabel)

        image = findViewById<ImageView>(R.id.DistanceBetweenOrbitsImageView)
        valueLabel = findViewById<TextView>(R.id.DistanceBetweenOrbitsTextView)
        distanceBetweenOrbitsButton = DistanceBetweenOrbitsButton(intentSink, image, valueLabel)

        // The list order differs from the construction order above. Code that walks allButtons
        // sees mission type, altitude, rotation and so on first, then number of passes, safe
        // height and the remaining buttons.
        allButtons = mutableListOf(missionTypeButton,altitudeButton,
            rotationButton, overlapButton,
            maxSpeedButton, maxTimeButton,  groundOffsetButton, gimbalAngleButton)

        allButtons.add(numberOfPassesButton)
        allButtons.addAll(mutableListOf(safeAltitudeButton, samplingRateButton))
        allButtons.addAll(mutableListOf(surfaceDistanceButton, verticalAltitudeRangeButton, verticalOrientationButton))
        allButtons.addAll(mutableListOf(orbitImagesButton, distanceBetweenOrbitsButton))
    }

    /**
     * isTopRow picks the top or bottom pair of rows. The index is a column position within that
     * pair and is clamped by addToLinearLayout.
     */
    fun addButton (button:OptionsMenuInfoButton, index : Int, isTopRow : Boolean) {
        if (isTopRow) {
            addToLinearLayout(topButtonsLinearLayout,
                topLabelsLinearLayout,
                button, index)
        }else{
            addToLinearLayout(bottomButtonsLinearLayout,
                bottomLabelsLinearLayout, button, index)
        }
    }

    /**
     * Adds the button's image view to the buttons row and its text view to the labels row at the
     * same position. Within this class the rows change only here and in removeAllButtons, which
     * keeps both rows of a pair the same length. That is why a clamp computed on the buttons row
     * also suits the labels row.
     */
    private fun addToLinearLayout(buttonsLinearLayout: LinearLayout,
                                  labelsLinearLayout : LinearLayout,
                                  button : OptionsMenuInfoButton,
                                  index : Int){
        // Clamps an index that is too large to an append. For example, a row holding 3 views with
        // index 7 gives i = 3, which appends. Index 1 gives i = 1, which inserts before the
        // current second view. An empty row always gives 0.
        var i = index
        if (buttonsLinearLayout.childCount == 0) {
            i = 0
        } else if (i >= buttonsLinearLayout.childCount) {
            i = buttonsLinearLayout.childCount

        }

        buttonsLinearLayout.addView(button.imageView, i)
        labelsLinearLayout.addView(button.textView, i)
    }

    /**
     * Detaches the views from all four rows but leaves allButtons and the button fields intact, so
     * the same buttons can be placed again with addButton.
     */
    fun removeAllButtons () {
        topButtonsLinearLayout.removeAllViews()
        topLabelsLinearLayout.removeAllViews()
        bottomButtonsLinearLayout.removeAllViews()
        bottomLabelsLinearLayout.removeAllViews()
    }

    /**
     * Changes no state here. It only sends SlideClosed through the panel's intent sink and leaves
     * the closing to whatever handles that intent.
     */
    override fun swipeBottomToTop() {
        panel.intentSink.onIntent(OptionsMenuIntent.SlideClosed.INSTANCE)
    }

    // Consume every touch so it does not pass through to views underneath.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true also keeps the touch stream on this view.
        return true
    }


}
