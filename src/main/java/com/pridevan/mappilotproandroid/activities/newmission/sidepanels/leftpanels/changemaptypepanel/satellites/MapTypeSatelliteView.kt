/*
 * A side view, hidden when built, with three map-type choices (satellite, streets and a
 * third-party map) for the change-map-type panel. Button taps and gestures on the view become
 * ChangeMapTypePanelIntent values sent through the nullable panel's intentSink, so they are
 * dropped until panel is set. renderMapTypeUI is the only place that draws highlighting, from a
 * ChangeMapTypePanelUIState. Each call leaves exactly one label coloured and the icons unchanged.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.satellites

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.ChangeMapTypePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelUIState
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

@SuppressLint("ClickableViewAccessibility")
class MapTypeSatelliteView(context: Context, attrs : AttributeSet) : SatelliteView(context, attrs), GestureControlDelegate
{
    // Only the image views take clicks. The text views are recoloured by renderMapTypeUI, and the
    // icons are never swapped here.
    var satImageView : ImageView
    var streetsImageView : ImageView
    var thirdPartyImageView : ImageView

    var satTextView : TextView
    var streetTextView : TextView
    var thirdPartyTextView : TextView

    var panel: ChangeMapTypePanel? = null

    init
    {
        View.inflate(context, R.layout.view_satellite_type_map, this)
        // These are the same slide settings as in FollowModeSatelliteView, written into the
        // inherited SatelliteView fields.
        val slideDistance = -195f
        changeDistance = slideDistance
        horizontalSlide = true

        satImageView = findViewById(R.id.satImageView)
        satImageView.setOnClickListener {
            panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.SatelliteButtonPressed.INSTANCE)
        }
        streetsImageView = findViewById(R.id.streetsImageView)
        streetsImageView.setOnClickListener {
            panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.StreetButtonPressed.INSTANCE)
        }
        thirdPartyImageView = findViewById(R.id.thirdParthImageView)
        thirdPartyImageView.setOnClickListener {
            panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.ThirdPartyButtonPressed.INSTANCE)
        }

        satTextView = findViewById(R.id.satTextView)
        streetTextView = findViewById(R.id.streetTextView)
        thirdPartyTextView = findViewById(R.id.thirdPartyTextView)

        // Add gesture control
        GestureControl().initialize(this, this, this)

        // Ensure not visible
        visibility = GONE
    }

    // All three labels are reset first so that a previous highlight never lingers. The when then
    // colours only the first match, with satellite checked before street. For example, sat=true
    // and street=true highlights satellite alone, and sat=false with street=false highlights the
    // third-party label, because no flag for it is checked.
    fun renderMapTypeUI(uiState: ChangeMapTypePanelUIState) {
        satTextView.setTextColor(Color.WHITE)
        streetTextView.setTextColor(Color.WHITE)
        thirdPartyTextView.setTextColor(Color.WHITE)
        when {
            uiState.highlightSatMapTypeButton -> satTextView.setTextColor(Color.parseColor("#F89E00"))
            uiState.highlightStreetMapTypeButton -> streetTextView.setTextColor(Color.parseColor("#F89E00"))
            else -> thirdPartyTextView.setTextColor(Color.parseColor("#F89E00"))
        }
    }

    override fun swipeLeftToRight()
    {
        panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.SlideOpen.INSTANCE)
    }

    override fun swipeRightToLeft()
    {
        panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.SlideClosed.INSTANCE)
    }

    override fun onSingleTap()
    {
        // A tap here closes the panel, the same as in FollowModeSatelliteView and the opposite of
        // ChangeMapTypePullView.
        panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.SlideClosed.INSTANCE)
    }
}
