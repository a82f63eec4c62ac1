/*
 * Shows four exposure settings, namely exposure mode, shutter speed, ISO and aperture, as tappable
 * text, each paired with a picker view. A tap only sends an intent to the sink and changes nothing
 * here directly. A picker appears only when renderUi later receives a state that marks it visible.
 * The sink and all four pickers are lateinit and assigned from outside, so they must be set before
 * the first tap or render. The open and close animations match those of SettingsSatelliteView.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.aperture.AperturePickerView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.exposure.ExposureModePickerView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.iso.ISOPickerView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.shutterspeed.ShutterSpeedPickerView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.viewmodel.ExposureSettingsIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.viewmodel.ExposureSettingsViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.viewmodel.ExposureSettingsViewUIState

class ExposureSettingsView (context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs){

    var changeDistance = 200f  // distance in dp the view slides when opening or closing
    lateinit var intentSink: ExposureSettingsIntentSink
    var exposureModeTextView: TextView
    /**
     * The pickers are not looked up in init, so renderUi throws
     * UninitializedPropertyAccessException if it runs before all four have been assigned.
     */
    lateinit var exposureModePickerView: ExposureModePickerView
    var shutterSpeedTextView: TextView
    lateinit var shutterSpeedPickerView: ShutterSpeedPickerView
    var isoTextview: TextView
    lateinit var isoPickerView: ISOPickerView
    var apertureTextView: TextView
    lateinit var aperturePickerView: AperturePickerView


    init {
        // The layout must be inflated into this view before the findViewById calls below can find
        // the four text views.
        View.inflate(context, R.layout.view_settings_exposure , this)

        exposureModeTextView = findViewById(R.id.exposureModeTextView)
        exposureModeTextView.setOnClickListener {
            intentSink.onIntent(ExposureSettingsViewIntent.OnExposureTextClicked.INSTANCE)  // clicking the text
        }

        // The shutter speed text is the layout view with id exposureTextView, not
        // exposureModeTextView; mixing the two would send each tap as the other setting's intent.
        shutterSpeedTextView = findViewById(R.id.exposureTextView)
        shutterSpeedTextView.setOnClickListener { intentSink.onIntent(ExposureSettingsViewIntent.OnShutterSpeedTextClicked.INSTANCE) }

        isoTextview = findViewById(R.id.isoTextView)
        isoTextview.setOnClickListener { intentSink.onIntent(ExposureSettingsViewIntent.OnIsoTextClicked.INSTANCE)}

        apertureTextView = findViewById(R.id.apTextView)
        apertureTextView.setOnClickListener { intentSink.onIntent(ExposureSettingsViewIntent.OnApertureTextClicked.INSTANCE)}
    }

    /**
     * Every setting is drawn the same way, with text, color, enabled flag and then picker
     * visibility, all taken from the state, so rendering the same state twice leaves the view
     * unchanged.
     */
    fun renderUi (uiState: ExposureSettingsViewUIState){

        exposureModeTextView.text = uiState.exposureModeText
        // setTextColor expects a resolved ARGB color int, so the state must carry a color value
        // rather than a color resource id.
        exposureModeTextView.setTextColor(uiState.exposureModeTextColor)
        // A disabled text view does not fire its click listener, so no intent is sent for a
        // setting the state marks as unavailable.
        exposureModeTextView.isEnabled = uiState.exposureModeTextEnabled

        // Each picker has its own visibility flag and nothing here limits them to one at a time;
        // the state alone decides how many show.
        exposureModePickerView.visibility = if (uiState.exposurePickerViewVisible) VISIBLE else GONE

        shutterSpeedTextView.text = uiState.shutterSpeedText
        shutterSpeedTextView.setTextColor(uiState.shutterSpeedTextColor)
        shutterSpeedTextView.isEnabled = uiState.shutterSpeedTextEnabled

        shutterSpeedPickerView.visibility = if (uiState.shutterSpeedPickerViewVisible) VISIBLE else GONE

        apertureTextView.text = uiState.apertureText
        apertureTextView.setTextColor(uiState.apertureTextColor)
        apertureTextView.isEnabled = uiState.apertureTextEnabled

        aperturePickerView.visibility = if (uiState.aperturePickerViewVisible) VISIBLE else GONE

        isoTextview.text = uiState.isoText
        isoTextview.setTextColor(uiState.isoTextColor)
        isoTextview.isEnabled = uiState.isoTextEnabled
        isoPickerView.visibility = if (uiState.isoPickerViewVisible) VISIBLE else GONE


        // The view's own visibility is set last, after the children are updated even while closed,
        // so reopening it shows the latest values.
        this.visibility = if (uiState.isOpen) VISIBLE else GONE
    }

    suspend fun animateOpen() {
        // Opening animates from the offset in pixels down to 0, and closing animates from 0 back
        // out to that offset.
        val animator = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0.0F)
        Animator().animate(animator, this, true)
    }

    suspend fun animateClosed() {
        val animator = ValueAnimator.ofFloat(0.0F, Animator.getPxFromDp(changeDistance, this))
        Animator().animate(animator, this, true)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Consuming every touch stops taps between the controls from reaching whatever lies
        // beneath the panel.
        return true //intercept all touches in this panel.
    }

}
