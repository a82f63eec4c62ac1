/*
 * A sliding panel view that inflates the flight-control layout and turns each image button press
 * into a matching FlightControlPanelIntent sent to the panel's intentSink. Swipes and single taps
 * arrive through a GestureControl that has this view as its delegate, and they become open or
 * close intents. The panel property is lateinit, so it must be assigned before any click or
 * gesture arrives. Otherwise reading it throws UninitializedPropertyAccessException.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel.FlightControlPanelIntent

class FlightControlInfoView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs),
    GestureControlDelegate {
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true // return true otherwise the view ignores further gestures
    }

    // UI
    var simButton: ImageView
    var simButtonLabel: TextView
    var uploadButton: ImageView
    var uploadLabel: TextView

    var takeOffButton: ImageView
    var takeOffLabel: TextView

    var pauseButton: ImageView
    var pauseButtonLabel: TextView

    var continueButton: ImageView
    var continueButtonLabel: TextView

    var returnHomeButton: ImageView
    var returnHomeButtonLabel: TextView

    var exportButton: ImageView
    var exportButtonLabel: TextView

    var position = 0 // position of the panel

    var buttonWidthDp = 0f
    var buttonWidthPx = 0f

    var pullViewWidthPx = 0f

    init {
        // Passing this as the root attaches the inflated children to this LinearLayout. Every
        // findViewById call below depends on that, so inflation has to come first.
        inflate(context, R.layout.view_info_control_flight, this)

        simButton = findViewById(R.id.SimulateImageView)
        simButtonLabel = findViewById(R.id.SimulatorTextView)
        simButton.setOnClickListener(){
            onSimulateButton()
        }

        uploadButton = findViewById(R.id.UploadImageView)
        uploadButton.setOnClickListener(){onUploadButton()}
        uploadLabel = findViewById(R.id.UploadTextView)

        takeOffButton = findViewById(R.id.TakeOffImageView)
        takeOffButton.setOnClickListener(){onTakeOffButton()}
        takeOffLabel = findViewById(R.id.TakeOffTextView)

        pauseButton = findViewById(R.id.PauseImageView)
        pauseButton.setOnClickListener(){onPauseButton()}
        pauseButtonLabel = findViewById(R.id.PauseTextView)

        continueButton = findViewById(R.id.ContinueImageView)
        continueButton.setOnClickListener(){ onContinueButton() }
        continueButtonLabel = findViewById(R.id.ContinueTextView)

        returnHomeButton = findViewById(R.id.ReturnHomeImageView)
        returnHomeButton.setOnClickListener(){onReturnHomButton()}
        returnHomeButtonLabel = findViewById(R.id.ReturnHomeTextView)

        exportButton = findViewById(R.id.ExportButtonImageView)
        exportButton.setOnClickListener(){ onExportButton() }
        exportButtonLabel = findViewById(R.id.ExportTextView)

        // Init Gesture
        val gestureList = GestureControl()
        // This view is passed in all three argument positions. Because it implements
        // GestureControlDelegate, the swipe and tap callbacks land in the overrides at the end of
        // this class. The GestureControl object is only held in this local variable.
        gestureList.initialize(this, this, this)

        // The width is kept in dp and converted once here with this view. Nothing shown recomputes
        // the pixel values after construction.
        this.buttonWidthDp = 70.833336f
        this.buttonWidthPx = Animator.getPxFromDp(this.buttonWidthDp, this)

        // The pull view width is likewise fixed at 25 dp and converted to pixels only at
        // construction.
        pullViewWidthPx = Animator.getPxFromDp(25f, this)

    }

    //****************************************************************//
    //* region UI Setup **********************************************//
    //****************************************************************//



    private fun onSimulateButton() {
        // Each handler sends a singleton INSTANCE and changes no state here, so the decision about
        // what the click means is left to whatever consumes the intent sink.
        panel.intentSink.onIntent(
            FlightControlPanelIntent.SimulateClicked.INSTANCE
        )
    }

    private fun onUploadButton() {
        panel.intentSink.onIntent(
            FlightControlPanelIntent.UploadClicked.INSTANCE
        )
    }

    private fun onTakeOffButton() {
        panel.intentSink.onIntent(
            FlightControlPanelIntent.TakeOffClicked.INSTANCE
        )
    }
    /**
     * The continue button maps to ResumeClicked, not to an intent named after the button.
     */
    private fun onContinueButton() {
        panel.intentSink.onIntent(
            FlightControlPanelIntent.ResumeClicked.INSTANCE
        )
    }
    private fun onPauseButton() {
        panel.intentSink.onIntent(
            FlightControlPanelIntent.PauseClicked.INSTANCE
        )
    }
    /**
     * The return home button sends RTHClicked.
     */
    private fun onReturnHomButton() {
        panel.intentSink.onIntent(
            FlightControlPanelIntent.RTHClicked.INSTANCE
        )
    }
    private fun onExportButton() {
        panel.intentSink.onIntent(
            FlightControlPanelIntent.ExportClicked.INSTANCE
        )
    }

    //endregion UI Setup

    lateinit var panel: FlightControlPanel

    //region Gesture Control **************************************************


    // Swipe to close
    override fun swipeLeftToRight() {
        // A swipe from left to right closes the panel.
        panel.intentSink.onIntent(
            FlightControlPanelIntent.SlideClosed.INSTANCE
        )
    }

    /**
     * A swipe from right to left is the only gesture shown here that sends SlideOpen.
     */
    override fun swipeRightToLeft() {
        panel.intentSink.onIntent(
            FlightControlPanelIntent.SlideOpen.INSTANCE
        )
    }

    /**
     * A single tap sends the same SlideClosed intent as a left-to-right swipe, so tapping and
     * swiping close the panel in the same way.
     */
    override fun onSingleTap() {
        panel.intentSink.onIntent(
            FlightControlPanelIntent.SlideClosed.INSTANCE
        )
    }
}
