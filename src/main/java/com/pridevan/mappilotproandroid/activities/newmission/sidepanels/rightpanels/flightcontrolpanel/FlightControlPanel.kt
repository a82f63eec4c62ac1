/*
 * Renders the flight-control side panel from a FlightControlPanelUIState and turns user gestures
 * into intents. renderUI recolours the simulator and alert buttons, hides every action button,
 * shows again only the flagged ones, applies the upload and export enabled states, then sizes the
 * panel to the visible count. Gestures on the panel and on its pull view go to intentSink, and the
 * alert button goes to aircraftErrorIntentSink. Both sinks are lateinit and must be assigned
 * before any gesture or tap, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel.AircraftErrorPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel.AircraftErrorPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel.FlightControlPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel.FlightControlPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel.FlightControlPanelUIState

import timber.log.Timber

class FlightControlPanel(context: Context, attrs: AttributeSet) : SidePanel(context, attrs), GestureControlDelegate {
    lateinit var infoView: FlightControlInfoView
    lateinit var pullView: FlightControlPullView
    lateinit var aircraftErrorButton: ImageView
    lateinit var intentSink: FlightControlPanelIntentSink
    lateinit var aircraftErrorIntentSink: AircraftErrorPanelIntentSink

    /**
     * Holds the pending timer that puts back the plain alert icon; it is replaced each time an
     * error highlight is rendered.
     */
    var alertTimer: MMETimer? = null
    private var previousUIState = FlightControlPanelUIState()

    init {
        // Inflation must come first so that the findViewById lookups below find the child views.
        View.inflate(context, R.layout.panel_control_flight, this)
        infoView = findViewById(R.id.flightControlInfoView)
        pullView = findViewById(R.id.flightControlPullView)
        // These back-references let the pull and info views reach this panel, for example its
        // intentSink.
        pullView.panel = this
        infoView.panel = this

        aircraftErrorButton = findViewById(R.id.aircraftErrorImageView)
        aircraftErrorButton.setOnClickListener {
            onAircraftErrorButton()
        }

        // Routes gestures on this panel to the delegate overrides at the end of this class.
        GestureControl().initialize(this, this,this)
        // This is only a starting value; setWidthForCount replaces it on every render.
        changeDistance = 20f
    }

    fun onAircraftErrorButton() {
        aircraftErrorIntentSink.onIntent(AircraftErrorPanelIntent.OnOpenButton.INSTANCE )
    }

    /**
     * Each call recomputes visibility, colours and width from state alone, so the same state gives
     * the same layout, apart from restarting the alert timer.
     */
    fun renderUI(state: FlightControlPanelUIState){
        // Turn on sim button
        if(state.highlightSimButton){
            infoView.simButton.isEnabled = true
            infoView.simButton.alpha = 1F
            infoView.simButtonLabel.isEnabled = true
            infoView.simButtonLabel.alpha = 1F
            infoView.simButton.setImageResource(R.drawable.simulator_icon_orange)
            infoView.simButtonLabel.setTextColor(Color.parseColor("#F89E00"))
        }else {
            infoView.simButton.isEnabled = true
            infoView.simButton.alpha = 1F
            infoView.simButtonLabel.isEnabled = true
            infoView.simButtonLabel.alpha = 1F
            infoView.simButton.setImageResource(R.drawable.simulator_icon)
            infoView.simButtonLabel.setTextColor(Color.WHITE)
        }

        // Turn on Error Button
        if(state.highlightErrorButton){
            aircraftErrorButton.setImageResource(R.drawable.alert_icon_orange)
            // Any earlier timer is stopped first, so a fresh highlight restarts the countdown
            // instead of being reverted by an older timer.
            alertTimer?.stop()
            alertTimer = MMETimer()
            alertTimer?.startDelay(10000, {
               aircraftErrorButton.setImageResource(R.drawable.alert_icon)
            })

        }

        // Remove and Add buttons
        removeAll()
        var buttonCount = 0
        if(state.showSimButton) {
            addImageView(infoView.simButton, infoView.simButtonLabel)
            buttonCount++
        }
        if(state.showUploadButton) {
            addImageView(infoView.uploadButton, infoView.uploadLabel)
            buttonCount++
        }
        if(state.showExportButton) {
            addImageView(infoView.exportButton, infoView.exportButtonLabel)
            buttonCount++
        }
        if(state.showTakeOffButton) {
            addImageView(infoView.takeOffButton, infoView.takeOffLabel)
            buttonCount++
        }
        if(state.showPauseButton) {
            addImageView(infoView.pauseButton, infoView.pauseButtonLabel)
            buttonCount++
        }
        if(state.showContinueButton) {
            addImageView(infoView.continueButton, infoView.continueButtonLabel)
            buttonCount++
        }
        if(state.showRTHButton) {
            addImageView(infoView.returnHomeButton, infoView.returnHomeButtonLabel)
            buttonCount++
        }

        // Set upload and export button states
        if(state.uploadButtonEnabled){
            infoView.uploadButton.isEnabled = true
            infoView.uploadButton.alpha = 1F
            infoView.uploadLabel.setTextColor(Color.WHITE)
        } else {
            infoView.uploadButton.isEnabled = false
            infoView.uploadButton.alpha = 0.5F
            infoView.uploadLabel.setTextColor(Color.GRAY)
        }
        if(state.exportButtonEnabled){
            infoView.exportButton.isEnabled = true
            infoView.exportButton.alpha = 1F
            infoView.exportButtonLabel.setTextColor(Color.WHITE)
        } else {
            infoView.exportButton.isEnabled = false
            infoView.exportButton.alpha = 0.5F
            infoView.exportButtonLabel.setTextColor(Color.GRAY)
        }

        setWidthForCount(buttonCount)
        previousUIState = state
    }

    /**
     * For example, with count 3, buttonWidthPx 100 and pullViewWidthPx 60, the width becomes 60 +
     * 300 = 360 px.
     */
    private fun setWidthForCount(count: Int) {
        // Panel width is the visible buttons plus the pull view
        val layoutparams = layoutParams as ViewGroup.LayoutParams
        val buttonWidthTotal = (count.toFloat() * infoView.buttonWidthPx).toInt()
        val totalWidthFullPanelPx = infoView.pullViewWidthPx.toInt() + buttonWidthTotal

        // While the pull view shows, the panel is shifted right by the button width less 35 dp;
        // for example, 2 buttons of 100 px with 35 dp equal to 70 px gives translationX 130.
        if(pullView.visibility == View.VISIBLE) {
            translationX = buttonWidthTotal.toFloat() - Animator.getPxFromDp(35f, infoView)
            Timber.tag("SIM").d("TranslationX = ${buttonWidthTotal.toFloat() - Animator.getPxFromDp(35f, infoView)}")
        }
        layoutparams.width = totalWidthFullPanelPx


        // Reassigning layoutParams makes the view apply the new width.
        layoutParams = layoutparams
        // This is count times buttonWidthDp minus 35, for example 3 × 50 − 35 = 115, and it
        // replaces the running total left by removeImageView and addImageView.
        changeDistance = (count*infoView.buttonWidthDp ) - 35f
    }

    private fun removeAll(){
        removeImageView(infoView.simButton, infoView.simButtonLabel)
        removeImageView(infoView.uploadButton, infoView.uploadLabel)
        removeImageView(infoView.takeOffButton, infoView.takeOffLabel)
        removeImageView(infoView.returnHomeButton, infoView.returnHomeButtonLabel)
        removeImageView(infoView.continueButton, infoView.continueButtonLabel)
        removeImageView(infoView.pauseButton, infoView.pauseButtonLabel)
        removeImageView(infoView.exportButton, infoView.exportButtonLabel)
    }

    private fun removeImageView(imageButton: ImageView, textView: TextView) {
        imageButton.visibility = View.GONE
        textView.visibility = View.GONE
        changeDistance -= infoView.buttonWidthDp

    }

    private fun addImageView(imageButton: ImageView, textView: TextView) {
        imageButton.visibility = View.VISIBLE
        textView.visibility = View.VISIBLE
        changeDistance += infoView.buttonWidthDp
    }

    /**
     * Swiping left to right closes the panel; single and long taps also send SlideClosed.
     */
    override fun swipeLeftToRight() {
        intentSink.onIntent(FlightControlPanelIntent.SlideClosed.INSTANCE)
    }

    override fun swipeRightToLeft() {
        intentSink.onIntent(FlightControlPanelIntent.SlideOpen.INSTANCE)
    }

    override fun onSingleTap() {
        intentSink.onIntent(FlightControlPanelIntent.SlideClosed.INSTANCE)
    }

    override fun onLongTap() {
        intentSink.onIntent(FlightControlPanelIntent.SlideClosed.INSTANCE)
    }
}
