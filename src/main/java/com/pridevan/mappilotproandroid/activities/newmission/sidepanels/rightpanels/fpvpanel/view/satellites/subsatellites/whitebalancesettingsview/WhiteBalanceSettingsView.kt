/*
 * Shows a white balance chooser with auto, sunny and cloudy options and turns taps into intents
 * for an intent sink. Each option's icon and its label send the same intent. rendUi redraws the
 * panel from a WhiteBalanceSettingsViewUIState: it resets every option, highlights one, and copies
 * that option's plain icon onto the outside mainButton. animateOpen and animateClosed slide the
 * panel horizontally through Animator. Both intentSink and mainButton are lateinit, so each must
 * be set before the first tap or the first rendUi call.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel.WhiteBalanceSettingsViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel.WhiteBalanceSettingsViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel.WhiteBalanceSettingsViewUIState

class WhiteBalanceSettingsView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {

    var autoWBButton: ImageView

    var autoWBLabel: TextView

    var sunnyWBButton: ImageView

    var sunnyWBLabel: TextView

    var cloudyWBButton: ImageView

    var cloudyWBLabel: TextView

    /**
     * Slide distance shared by both animations, passed through Animator.getPxFromDp before use.
     */
    var changeDistance = 200F

    /**
     * Assigned from outside this class, and rendUi writes to it on every call, so it must be set
     * before the first render.
     */
    lateinit var mainButton: ImageView

    /**
     * Read only inside the click listeners, so it can be assigned after construction as long as
     * that happens before any tap.
     */
    lateinit var intentSink: WhiteBalanceSettingsViewIntentSink

    init {
        // Inflating first attaches the layout's children, which every findViewById lookup below
        // relies on.
        inflate(context, R.layout.view_settings_balance_white, this)

        autoWBButton =
            findViewById(R.id.autoWhiteBalanceImageView)

        // Icon and label send the same intent, so either one is a tap target for the option; sunny
        // and cloudy are paired the same way.
        autoWBButton.setOnClickListener {
            intentSink.onIntent(WhiteBalanceSettingsViewIntent.AutoButtonClicked.INSTANCE)
        }

        autoWBLabel =
            findViewById(R.id.autoWhiteBalanceTextView)

        autoWBLabel.setOnClickListener {
            intentSink.onIntent(WhiteBalanceSettingsViewIntent.AutoButtonClicked.INSTANCE)
        }

        sunnyWBButton =
            findViewById(R.id.sunnyWhiteBalanceImageView)

        sunnyWBButton.setOnClickListener {
            intentSink.onIntent(WhiteBalanceSettingsViewIntent.SunnyButtonClicked.INSTANCE)
        }


        sunnyWBLabel =
            findViewById(R.id.sunnyWhiteBalanceTextView)

        sunnyWBLabel.setOnClickListener {
            intentSink.onIntent(WhiteBalanceSettingsViewIntent.SunnyButtonClicked.INSTANCE)
        }

        cloudyWBButton =
            findViewById(R.id.cloudyWhiteBalanceImageView)

        cloudyWBButton.setOnClickListener {
            intentSink.onIntent(WhiteBalanceSettingsViewIntent.CloudyButtonClicked.INSTANCE)
        }

        cloudyWBLabel =
            findViewById(R.id.cloudyWhiteBalanceTextView)

        cloudyWBLabel.setOnClickListener {
            intentSink.onIntent(WhiteBalanceSettingsViewIntent.CloudyButtonClicked.INSTANCE)
        }
    }

    suspend fun animateOpen() {
        // The value runs from the converted changeDistance (200 by default) down to 0, the reverse
        // of animateClosed.
        val valueAnimator = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0F)

        val animator = Animator()

        animator.animate(
            valueAnimator = valueAnimator,
            view = this,
            isHorizontal = true
        )
    }

    suspend fun animateClosed() {
        // Same range as animateOpen, run from 0 up to the converted distance.
        val valueAnimator = ValueAnimator.ofFloat(0F, Animator.getPxFromDp(changeDistance, this))

        val animator = Animator()

        animator.animate(
            valueAnimator = valueAnimator,
            view = this,
            isHorizontal = true
        )
    }

    fun rendUi(uiState: WhiteBalanceSettingsViewUIState) {
        // Only visibility depends on isOpen; the option colors below are still refreshed while the
        // panel is hidden.
        visibility = if (uiState.isOpen) View.VISIBLE else View.GONE

        // reset the colors

        sunnyWBButton.setImageResource(R.drawable.sunny_white_balance)
        sunnyWBLabel.setTextColor(Color.WHITE)

        cloudyWBButton.setImageResource(R.drawable.cloudy_white_balance)
        cloudyWBLabel.setTextColor(Color.WHITE)

        autoWBButton.setImageResource(R.drawable.auto_white_balance)
        autoWBLabel.setTextColor(Color.WHITE)

        // Auto wins if both flags are set, and cloudy is highlighted when neither is, so exactly
        // one option is always marked.
        if (uiState.highlightAutoButton) {
            autoWBButton.setImageResource(R.drawable.auto_white_balance_orange)
            // All three branches use this tint for the selected label.
            autoWBLabel.setTextColor(Color.rgb(227, 137, 54))
            // mainButton shows the selected option's plain icon, not the orange one.
            mainButton.setImageResource(R.drawable.auto_white_balance)
        } else if (uiState.highlightSunnyButton) {
            sunnyWBButton.setImageResource(R.drawable.sunny_white_balance_orange)
            sunnyWBLabel.setTextColor(Color.rgb(227, 137, 54))
            mainButton.setImageResource(R.drawable.sunny_white_balance)
        } else {
            cloudyWBButton.setImageResource(R.drawable.cloudy_white_balance_orange)
            cloudyWBLabel.setTextColor(Color.rgb(227, 137, 54))
            mainButton.setImageResource(R.drawable.cloudy_white_balance)
        }
    }
    /**
     * Children still get taps first through normal dispatch, so this runs only for touches no
     * child handled, and those touches stop here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // consume all touches so they don't reach views underneath
        return true
    }
}
