/*
 * A slide-out control that lets the user pick which zone categories appear on the map and turn
 * geo-zones on or off. It never changes its own state in response to input. Each checkbox click,
 * switch click, swipe or tap becomes a ChangeMapTypePanelIntent singleton sent to the owning
 * panel's intent sink. The panel's state then comes back through renderUi, which enables or dims
 * the five zone buttons. The panel field must be set before input can reach it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.satellites

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox

import androidx.appcompat.widget.SwitchCompat

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.ChangeMapTypePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelUIState
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

/**
 * The view is its own gesture delegate, so the three overrides below are how swipes and taps get
 * out of it.
 */
class ZoneControlSatelliteView(context: Context, attrs: AttributeSet) :
    SatelliteView(context, attrs), GestureControlDelegate {
    lateinit var geoZonesToggle: SwitchCompat
    lateinit var altitudeLimitButton: CheckBox
    lateinit var restrictedButton: CheckBox
    lateinit var authorizationButton: CheckBox
    lateinit var warningButton: CheckBox
    lateinit var enhancedWarningButton: CheckBox
    var foundNFZs: Boolean = false
    /**
     * Set by the owner after construction. While it is null, every listener and gesture callback
     * uses safe calls and silently drops its intent rather than failing.
     */
    var panel: ChangeMapTypePanel? = null

    init {
        // Inflates the layout into this view, which becomes its parent. The layout must be
        // inflated before the findViewById calls below, or they would find nothing.
        inflate(getContext(), R.layout.view_info_control_zone, this)

        altitudeLimitButton = findViewById(R.id.altitudeLimitButton)
        // The listener only reports the press. Whether the button ends up enabled is decided by
        // the state passed back into renderUi.
        altitudeLimitButton.setOnClickListener {
            this.panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.AltitudeLimitButtonPressed.INSTANCE)
        }

        restrictedButton = findViewById(R.id.restrictedButton)
        restrictedButton.setOnClickListener {
            this.panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.RestrictedButtonPressed.INSTANCE)
        }

        authorizationButton = findViewById(R.id.authorizationButton)
        authorizationButton.setOnClickListener {
            this.panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.AuthorizationButtonPressed.INSTANCE)
        }

        warningButton = findViewById(R.id.warningButton)
        warningButton.setOnClickListener {
            this.panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.WarningButtonPressed.INSTANCE)
        }

        enhancedWarningButton = findViewById(R.id.enhancedWarningButton)
        enhancedWarningButton.setOnClickListener {
            this.panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.EnhancedWarningButtonPressed.INSTANCE)
        }

        geoZonesToggle = findViewById(R.id.geoZonesToggle)
        // The switch reports clicks, not its checked value. The receiver sees only that it was
        // pressed.
        geoZonesToggle.setOnClickListener {
            this.panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.GeoZonesButtonPressed.INSTANCE)
        }

        // These slide settings are inherited from SatelliteView and are assigned before gesture
        // handling is attached.
        changeDistance = -195.0f
        horizontalSlide = true

        // This view is passed in all three roles, including as the GestureControlDelegate.
        GestureControl().initialize(this, this, this)

        // Starts hidden, so the view takes no layout space until shown.
        setVisibility(View.GONE)
    }

    override fun swipeLeftToRight() {
        this.panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.SlideOpen.INSTANCE)
    }

    override fun swipeRightToLeft() {
        this.panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.SlideClosed.INSTANCE)
    }

    /**
     * A single tap closes the panel the same way a right-to-left swipe does.
     */
    override fun onSingleTap() {
        this.panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.SlideClosed.INSTANCE)
    }

    /**
     * Each of the five zone flags is handled the same way. True makes the button clickable at full
     * opacity. False makes it unclickable at half opacity. For example, restrictedButtonChecked
     * false leaves the restricted box at alpha 0.5, and its clicks send no intent.
     */
    fun renderUi(uiState: ChangeMapTypePanelUIState) {
        if (uiState.altitudeLimitButtonChecked) {
            altitudeLimitButton.isClickable = true
            altitudeLimitButton.alpha = 1.0F
        } else {
            altitudeLimitButton.isClickable = false
            altitudeLimitButton.alpha = 0.5F
        }

        if (uiState.restrictedButtonChecked) {
            restrictedButton.isClickable = true
            restrictedButton.alpha = 1.0F
        } else {
            restrictedButton.isClickable = false
            restrictedButton.alpha = 0.5F
        }

        if (uiState.authorizationButtonChecked) {
            authorizationButton.isClickable = true
            authorizationButton.alpha = 1.0F
        } else {
            authorizationButton.isClickable = false
            authorizationButton.alpha = 0.5F
        }

        if (uiState.warningButtonChecked) {
            warningButton.isClickable = true
            warningButton.alpha = 1.0F
        } else {
            warningButton.isClickable = false
            warningButton.alpha = 0.5F
        }

        if (uiState.enhancedWarningButtonChecked) {
            enhancedWarningButton.isClickable = true
            enhancedWarningButton.alpha = 1.0F
        } else {
            enhancedWarningButton.isClickable = false
            enhancedWarningButton.alpha = 0.5F
        }
    }

}
