/*
 * Hosts the row of camera settings buttons in the FPV panel. It inflates its layout, sends each of
 * the exposure, focus and white balance buttons' clicks to its own intent sink, and redraws itself
 * from a SettingsSatelliteViewUIState. It also runs slide animations when opened or closed. The
 * sinks are set from outside and must be assigned before the first tap; renderUi only touches the
 * view's visibility and the focus button.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.panel.FPVPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.viewmodel.ExposureSettingsIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.viewmodel.ExposureSettingsViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel.FocusSliderSettingsViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel.FocusSliderSettingsViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel.WhiteBalanceSettingsViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel.WhiteBalanceSettingsViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.viewmodel.SettingsSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.viewmodel.SettingsSatelliteViewUIState

class SettingsSatelliteView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    var changeDistance = 200f  // distance in dp the view slides when opening or closing
    var panel: FPVPanel? = null
    lateinit var intentSink: SettingsSatelliteViewIntentSink
    /**
     * Each sink is lateinit and read only inside a click listener, so the owner must assign it
     * before the user can tap; a tap any earlier throws UninitializedPropertyAccessException.
     */
    lateinit var exposureSettingsIntentSink: ExposureSettingsIntentSink
    lateinit var focusIntentSink: FocusSliderSettingsViewIntentSink
    lateinit var whiteBalanceIntentSink: WhiteBalanceSettingsViewIntentSink
    var exposureSettingsButton: ImageView
    var autoFocusButton: ImageView
    var autoWhiteBalanceButton: ImageView

    init {
        // Inflating with this view as the root attaches the layout's children directly to it,
        // which is why the findViewById calls below must come after this line.
        View.inflate(context, R.layout.view_satellite_settings, this)

        exposureSettingsButton = findViewById(R.id.exposureSettingsImageView)
        exposureSettingsButton.setOnClickListener {
            exposureSettingsIntentSink.onIntent(ExposureSettingsViewIntent.OnExposureMainButton.INSTANCE)
        }

        autoFocusButton = findViewById(R.id.autoFocusSettingsImageView)
        autoFocusButton.setOnClickListener {
            focusIntentSink.onIntent(FocusSliderSettingsViewIntent.FocusSettingsButtonClicked)
        }


        // ********************** WHITE BALANCE ***************************

            autoWhiteBalanceButton = findViewById(R.id.whiteBalanceSettingsImageView)
            autoWhiteBalanceButton.setOnClickListener {
            whiteBalanceIntentSink.onIntent(WhiteBalanceSettingsViewIntent.WhiteBalanceSettingsClicked.INSTANCE)
        }
    }

    fun renderUi(uiState: SettingsSatelliteViewUIState){
        // GONE rather than INVISIBLE means the closed view takes no space in its parent's layout.
        visibility = if (uiState.isOpen) VISIBLE else GONE

        // A disabled focus button ignores clicks and is drawn at half opacity:
        // focusButtonIsEnabled false gives isEnabled false and alpha 0.5f, and true restores alpha
        // 1f.
        autoFocusButton.isEnabled = uiState.focusButtonIsEnabled
        autoFocusButton.alpha = if(uiState.focusButtonIsEnabled) 1f else 0.5f
        // The icon follows the manual flag on every render, so the state, not the click handler,
        // decides whether the MF or AF image shows.
        if (uiState.focusButtonIsManual) autoFocusButton.setImageResource(R.drawable.auto_focus_mf_green) else  autoFocusButton.setImageResource(R.drawable.auto_focus_af_green)
    }

    suspend fun animateOpen() {
        // The values run from changeDistance converted by Animator.getPxFromDp down to 0, and
        // animateClosed runs the same range in reverse; Animator.animate decides how each value is
        // applied to this view.
        val animator = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0.0F)
        Animator().animate(animator, this, true)
    }

    suspend fun animateClosed() {
        val animator = ValueAnimator.ofFloat(0.0F, Animator.getPxFromDp(changeDistance, this))
        Animator().animate(animator, this, true)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true consumes every touch that reaches this view, including taps on empty
        // areas, so they do not fall through to views underneath.
        return true //intercept all touches in this panel.
    }
}
