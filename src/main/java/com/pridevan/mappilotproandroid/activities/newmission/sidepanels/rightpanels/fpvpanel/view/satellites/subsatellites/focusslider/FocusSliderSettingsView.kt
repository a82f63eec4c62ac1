/*
 * Displays the camera focus ring slider and an auto/manual focus toggle, and sends user input out
 * as intents. A parent assigns a FocusSliderSettingsViewIntentSink, calls renderUI with each
 * FocusSliderSettingsViewUIState and passes FocusSliderSettingsViewUIEvent values to eventSink.
 * Slider drags and button taps go back out through intentSink. The state snapshot controls
 * enablement, icons, the label and visibility, while events set the slider's position and maximum
 * directly.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel.FocusSliderSettingsViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel.FocusSliderSettingsViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel.FocusSliderSettingsViewUIEvent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel.FocusSliderSettingsViewUIState

/**
 * A FocusSliderSettingsView exposes its configuration and UI state through FocusSliderSettingsViewIntentSink and FocusSliderSettingsViewUIState.
 * A Parent view            Internal logic View      ViewModel
 *          -- Intent sink -->
 *          <-- UI state ---
 */
class FocusSliderSettingsView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), SeekBar.OnSeekBarChangeListener {

    // region Outbound
    lateinit var intentSink: FocusSliderSettingsViewIntentSink
    // endregion

    // region UI
    var changeDistance = 200f
    lateinit var autoFocusImageView: ImageView
    lateinit var focusSlider: SeekBar
    lateinit var focusRingValueTextView: TextView
    // endregion

    init {
        // The layout must contain the autoFocusImageView, focusSliderBar and focusRingValueLabel
        // ids, because the lookups below run right after inflation attaches them to this view.
        inflate(context, R.layout.view_settings_slider_focus, this)
        autoFocusImageView = findViewById(R.id.autoFocusImageView)
        autoFocusImageView.setOnClickListener { onAutoFocusButton() }
        focusSlider = findViewById(R.id.focusSliderBar)
        focusRingValueTextView = findViewById(R.id.focusRingValueLabel)
        // Registering this class as the listener routes all slider callbacks to the overrides
        // below.
        focusSlider.setOnSeekBarChangeListener(this)
    }

    /**
     * Applies a full state snapshot on every call. The slider's enabled flag and dimming follow
     * autoFocusButtonEnabled, so while the controller disables the button during a focus mode
     * change, the slider is locked too.
     */
    fun renderUI(uiState: FocusSliderSettingsViewUIState) {
        focusRingValueTextView.text = uiState.focusRingText
        autoFocusImageView.isEnabled = uiState.autoFocusButtonEnabled
        autoFocusImageView.alpha = if (uiState.autoFocusButtonEnabled) 1.0f else 0.5f
        focusSlider.isEnabled = uiState.autoFocusButtonEnabled
        focusSlider.alpha = if (uiState.autoFocusButtonEnabled) 1.0f else 0.5f
        // The icon shows the current mode: the MF artwork when isManualFocus is true, the AF
        // artwork otherwise.
        if (uiState.isManualFocus) autoFocusImageView.setImageResource(R.drawable.auto_focus_mf_green)
        else autoFocusImageView.setImageResource(R.drawable.auto_focus_af_green)
        // GONE rather than INVISIBLE, so a closed panel takes up no layout space.
        visibility = if (uiState.isOpen) View.VISIBLE else View.GONE
    }

    /**
     * Handles one-off commands that move the slider, kept apart from the state snapshot.
     */
    fun eventSink(event: FocusSliderSettingsViewUIEvent) {
        when (event) {
            is FocusSliderSettingsViewUIEvent.SetFocusRingValue -> setFocusRingValue(event.ringValue)
            is FocusSliderSettingsViewUIEvent.SetFocusRingUpperValue -> setFocusRingUpperValue(event.maxValue)
        }
    }

    /**
     * Setting progress from code makes Android call onProgressChanged with fromUser false, so the
     * camera's value does not echo back to the intent sink.
     */
    private fun setFocusRingValue(ringValue: Int) { focusSlider.progress = ringValue }

    private fun setFocusRingUpperValue(maxValue: Int) { focusSlider.max = maxValue }

    suspend fun animateOpen() {
        // Animates from the changeDistance offset, 200 dp by default converted to pixels, down to
        // 0; animateClosed runs the same range in reverse.
        val animatorTo = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0f)
        Animator().animate(animatorTo, this, true)
    }

    suspend fun animateClosed() {
        val animatorFrom = ValueAnimator.ofFloat(0f, Animator.getPxFromDp(changeDistance, this))
        Animator().animate(animatorFrom, this, true)
    }

    // Pass user changes through to the intent sink.
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags are sent. intentSink must be assigned before the first touch, or this
        // access throws UninitializedPropertyAccessException.
        if (fromUser) intentSink.onIntent(FocusSliderSettingsViewIntent.SliderChanged(progress))
    }

    private fun onAutoFocusButton() { intentSink.onIntent(FocusSliderSettingsViewIntent.AutoFocusButtonClicked) }

    override fun onStartTrackingTouch(bar: SeekBar?) {

    }

    override fun onStopTrackingTouch(bar: SeekBar?) {

    }

    // Prevent any touches from falling through to any underlying views and causing UI problems.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean { return true }
}
