/*
 * A side view, hidden when built, that offers three follow buttons (area, user and drone) for the
 * change-map-type panel. Taps on the buttons, and swipes or taps on the view itself, become
 * ChangeMapTypePanelIntent values sent through the nullable panel's intentSink, so nothing is sent
 * while panel is null. A press does not change the view's own highlights. The icons and label
 * colours change only when renderUi is called with a ChangeMapTypePanelUIState.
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
class FollowModeSatelliteView(context: Context, attrs : AttributeSet) : SatelliteView(context, attrs), GestureControlDelegate
{
    // Each image view is the tap target for one follow mode, and its drawable swaps between a
    // plain and an orange variant when highlighted. The matching text view below is only
    // recoloured.
    var areaFollowImageView : ImageView
    var userFollowImageView : ImageView
    var droneFollowImageView : ImageView

    var areaFollowTextView : TextView
    var userFollowTextView : TextView
    var droneFollowTextView : TextView

    // Set the reference back to the actual panel
    var panel: ChangeMapTypePanel? = null

    var selectedTag = -1

    init
    {
        View.inflate(context, R.layout.view_satellite_mode_follow, this)
        // These inherited SatelliteView slide settings are set before gesture wiring, and they are
        // the same values MapTypeSatelliteView uses.
        val slideDistance = -195f
        changeDistance = slideDistance
        horizontalSlide = true

        // Area follow button
        areaFollowImageView = findViewById(R.id.areaFollowImageView)
        // The click handlers only send intents and read panel at click time, so assigning panel
        // after construction is enough for them to work.
        areaFollowImageView.setOnClickListener {
            panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.AreaFollowButtonPressed.INSTANCE)
        }

        userFollowImageView = findViewById(R.id.userFollowImageView)
        userFollowImageView.setOnClickListener {
            panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.UserFollowButtonPressed.INSTANCE)
        }

        droneFollowImageView = findViewById(R.id.droneFollowImageView)
        droneFollowImageView.setOnClickListener {
            panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.DroneFollowButtonPressed.INSTANCE)
        }

        // The labels get no listeners, and only the highlight methods touch them.
        areaFollowTextView = findViewById(R.id.areaFollowTextView)
        userFollowTextView = findViewById(R.id.userFollowTextView)
        droneFollowTextView = findViewById(R.id.droneFollowTextView)

        // Add gesture control
        GestureControl().initialize(this, this, this)

        // Ensure not visible
        visibility = GONE
    }

    // Each of the three flags is applied on its own, so a state can highlight several buttons or
    // none. For example, area=true, user=false, drone=true gives two highlighted entries and one
    // plain user entry.
    fun renderUi(uiState: ChangeMapTypePanelUIState) {
        highlightAreaButton(uiState.areaButtonHighlighted)
        highlightUserButton(uiState.userButtonHighlighted)
        highlightDroneButton(uiState.droneButtonHighlighted)
    }

    // Both branches set the icon and the label colour together, so the two never disagree. The
    // highlight colour string is parsed again on every call.
    fun highlightAreaButton(highlighted: Boolean) {
        if (highlighted) {
            areaFollowImageView.setImageResource(R.drawable.survey_area_icon_orange)
            areaFollowTextView.setTextColor(Color.parseColor("#F89E00"))
        } else {
            areaFollowImageView.setImageResource(R.drawable.survey_area_icon)
            areaFollowTextView.setTextColor(-1)
        }
    }

    // Same pattern as highlightAreaButton, applied to the user-location icon and its label.
    fun highlightUserButton(highlighted: Boolean) {
        if (highlighted) {
            userFollowImageView.setImageResource(R.drawable.user_location_icon_orange)
            userFollowTextView.setTextColor(Color.parseColor("#F89E00"))
        } else {
            userFollowImageView.setImageResource(R.drawable.user_location_icon)
            userFollowTextView.setTextColor(-1)
        }
    }

    // Same pattern again for the drone button, which switches between the orange and white
    // triangle drawables.
    fun highlightDroneButton(highlighted: Boolean) {
        if (highlighted) {
            droneFollowImageView.setImageResource(R.drawable.triangle_icon_orange)
            droneFollowTextView.setTextColor(Color.parseColor("#F89E00"))
        } else {
            droneFollowImageView.setImageResource(R.drawable.white_triangle)
            droneFollowTextView.setTextColor(-1)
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

    // Unlike the pull view, a tap on this view sends SlideClosed instead of SlideOpen.
    override fun onSingleTap()
    {
        panel?.intentSink?.onIntent(ChangeMapTypePanelIntent.SlideClosed.INSTANCE)
    }
}
