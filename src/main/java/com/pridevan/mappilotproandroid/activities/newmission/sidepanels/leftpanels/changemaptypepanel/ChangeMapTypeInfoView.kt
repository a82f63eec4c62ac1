/*
 * Hosts the search, base map, follow and zone control buttons inside the map type side panel, and
 * turns each click or horizontal gesture into a ChangeMapTypePanelIntent sent through the owning
 * panel's intentSink. Every handler goes through panel, so it must be assigned before any input
 * arrives. ChangeMapTypePanel assigns it in its constructor and later reads the label and image
 * fields here to recolor them when it renders.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelIntent

class ChangeMapTypeInfoView : LinearLayout, GestureControlDelegate {

    /**
     * Set by ChangeMapTypePanel right after inflation; a click or gesture before that throws
     * because the lateinit property is still uninitialized.
     */
    lateinit var panel: ChangeMapTypePanel

    /**
     * Labels and icons are public so the panel's renderUIState can switch them between highlighted
     * and plain colors.
     */
    lateinit var searchLabel: TextView
    lateinit var baseMapLabel: TextView
    lateinit var followLabel: TextView
    lateinit var zoneControlLabel: TextView

    lateinit var searchImageView: ImageView
    lateinit var baseMapImageView: ImageView
    lateinit var followImageView: ImageView
    lateinit var zoneControlImageView: ImageView

    var selectedTag: Int = -1

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_info_type_map_change, this)

        searchLabel = findViewById<TextView>(R.id.searchTextView)
        baseMapLabel = findViewById<TextView>(R.id.basemapTextView)
        followLabel = findViewById<TextView>(R.id.followTextView)
        zoneControlLabel = findViewById<TextView>(R.id.zoneControlTextView)

        searchImageView = findViewById(R.id.searchImageView)
        searchImageView.setOnClickListener { onSearchButton() }

        baseMapImageView = findViewById(R.id.baseMapImageView)
        baseMapImageView.setOnClickListener { onBasemapButton() }

        followImageView = findViewById(R.id.followImageView)
        followImageView.setOnClickListener { onFollowButton() }

        zoneControlImageView = findViewById(R.id.zoneControlImageView)
        zoneControlImageView.setOnClickListener { onZoneControlImageView() }

        // Passes this view in all three roles, so the delegate callbacks below are answered by
        // this object.
        GestureControl().initialize(this, this, this)
    }

    /**
     * Double tap, long tap, confirmed single tap and vertical swipes keep the delegate's default
     * behavior; only horizontal swipes and plain single taps send intents.
     */
    override fun onDoubleTap() {
        super.onDoubleTap()
    }

    override fun onLongTap() {
        super.onLongTap()
    }

    override fun onSingleTapConfirmed() {
        super.onSingleTapConfirmed()
    }

    override fun swipeBottomToTop() {
        super.swipeBottomToTop()
    }

    override fun swipeTopToBottom() {
        super.swipeTopToBottom()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    private fun onSearchButton() {
        panel.intentSink.onIntent(ChangeMapTypePanelIntent.SearchClicked.INSTANCE)
    }

    private fun onBasemapButton() {
        panel.intentSink.onIntent(ChangeMapTypePanelIntent.BasemapClicked.INSTANCE)
    }

    fun onFollowButton() {
        panel.intentSink.onIntent(ChangeMapTypePanelIntent.FollowClicked.INSTANCE)
    }

    private fun onZoneControlImageView() {
        panel.intentSink.onIntent(ChangeMapTypePanelIntent.ZoneControlClicked.INSTANCE)
    }

    override fun swipeLeftToRight() {
        panel.intentSink.onIntent(ChangeMapTypePanelIntent.SlideOpen.INSTANCE)
    }

    override fun swipeRightToLeft() {
        panel.intentSink.onIntent(ChangeMapTypePanelIntent.SlideClosed.INSTANCE)
    }

    /**
     * A single tap closes the panel, the same as a right-to-left swipe.
     */
    override fun onSingleTap() {
        panel.intentSink.onIntent(ChangeMapTypePanelIntent.SlideClosed.INSTANCE)
    }
}
