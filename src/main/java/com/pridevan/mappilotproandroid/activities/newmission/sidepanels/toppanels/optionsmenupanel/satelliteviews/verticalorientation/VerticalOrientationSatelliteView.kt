/*
 * A custom panel with two pairs of either-or choices: vertical or horizontal orientation, and left
 * or right hand. Clicks on the four image views only forward a singleton intent to intentSink, and
 * nothing here changes the view itself. The view changes only when renderUi is called with a new
 * state; it sets the four labels and then draws one side of each pair as selected. Kotlin runs the
 * init blocks and property initializers in declaration order, so the layout is inflated, the child
 * views are looked up and then listeners are attached.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.viewmodel.VerticalOrientationSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.viewmodel.VerticalOrientationSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.viewmodel.VerticalOrientationSatelliteViewUIState

class VerticalOrientationSatelliteView(
    context: Context,
    attrs: AttributeSet
) : SatelliteView(context, attrs) {

    /**
     * This must be assigned before the first click, because every click handler reads it; reading
     * it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var intentSink: VerticalOrientationSatelliteViewIntentSink

    // the layout must be inflated before the views below are looked up
    init {
        View.inflate(context, R.layout.view_satellite_orientation_vertical, this)
        // These are inherited fields of SatelliteView, set here during construction.
        changeDistance = -151f
        horizontalSlide = false
    }

    /**
     * These lookups run after the inflating init block above; placed before it, findViewById would
     * return null, and assigning that to a non-null ImageView or TextView property throws.
     */
    private val verticalOrientationButton: ImageView = findViewById(R.id.verticalOrientationImageView)
    private val verticalOrientationLabel: TextView = findViewById(R.id.verticalOrientationLabel)
    private val horizontalOrientationButton: ImageView = findViewById(R.id.horizontalOrientationImageView)
    private val horizontalOrientationLabel: TextView = findViewById(R.id.horizontalOrientationLabel)

    private val leftHandImageView: ImageView = findViewById(R.id.lhrImageView)
    private val rightHandImageView: ImageView = findViewById(R.id.rhrImageView)
    private val leftHandLabel: TextView = findViewById(R.id.lhrOrientationLabel)
    private val rightHandLabel: TextView = findViewById(R.id.rhrOrientationLabel)


    /**
     * This block runs after all the lookups above, so every view it touches already exists.
     */
    init {
        verticalOrientationButton.setOnClickListener { onVerticalOrientationButton() }
        horizontalOrientationButton.setOnClickListener { onHorizontalOrientationButton() }
        leftHandImageView.setOnClickListener { onLeftHandButton() }
        rightHandImageView.setOnClickListener { onRightHandButton() }
    }

    /**
     * Only the vertical and left-hand flags of the state decide the highlight. A false flag draws
     * the opposite option as selected; for example, verticalOrientationButtonHighlighted = false
     * leads to showHorizontalSelected.
     */
    fun renderUi(ui: VerticalOrientationSatelliteViewUIState) {

        //set labels
        rightHandLabel.text = ui.rightHandButtonLabelStr
        leftHandLabel.text = ui.leftHandleButtonLabelStr
        verticalOrientationLabel.text = ui.verticalOrientationButtonLabelStr
        horizontalOrientationLabel.text = ui.horizontalOrientationButtonLabelStr

        //button highlights
        if (ui.verticalOrientationButtonHighlighted) showVerticalSelected() else showHorizontalSelected()
        if (ui.leftHandleButtonHighlighted) showLeftHandSelected() else showRightHandSelected()

    }

    /**
     * Each click handler sends one fixed intent and leaves the drawing to the next renderUi call.
     */
    private fun onVerticalOrientationButton() {
        intentSink.onIntent(VerticalOrientationSatelliteViewIntent.OnVerticalOrientationButton.INSTANCE)
    }

    private fun onHorizontalOrientationButton() {
        intentSink.onIntent(VerticalOrientationSatelliteViewIntent.OnHorizontalOrientationButton.INSTANCE)
    }

    private fun onLeftHandButton() {
        intentSink.onIntent(VerticalOrientationSatelliteViewIntent.OnLeftHandButton.INSTANCE)
    }

    private fun onRightHandButton() {
        intentSink.onIntent(VerticalOrientationSatelliteViewIntent.OnRightHandButton.INSTANCE)
    }

    /**
     * Each show method sets both members of its pair, so one is drawn with the orange drawable and
     * highlight colour and the other with the plain drawable and white text; calling the opposite
     * method fully reverses this.
     */
    fun showHorizontalSelected() {
        verticalOrientationButton.setImageResource(R.drawable.vertical)
        verticalOrientationLabel.setTextColor(Color.WHITE)

        horizontalOrientationButton.setImageResource(R.drawable.horizontal_orange)
        horizontalOrientationLabel.setTextColor(Color.parseColor("#F89E00"))
    }

    fun showVerticalSelected() {
        verticalOrientationButton.setImageResource(R.drawable.vertical_orange)
        verticalOrientationLabel.setTextColor(Color.parseColor("#F89E00"))

        horizontalOrientationButton.setImageResource(R.drawable.horizontal)
        horizontalOrientationLabel.setTextColor(Color.WHITE)
    }

    /**
     * The left and right hand pair uses the rhr drawables, with the orange variant on the selected
     * side.
     */
    fun showLeftHandSelected() {
        leftHandImageView.setImageResource(R.drawable.rhr_left_orange)
        leftHandLabel.setTextColor(Color.parseColor("#F89E00"))

        rightHandImageView.setImageResource(R.drawable.rhr_right)
        rightHandLabel.setTextColor(Color.WHITE)
    }

    fun showRightHandSelected() {
        leftHandImageView.setImageResource(R.drawable.rhr_left)
        leftHandLabel.setTextColor(Color.WHITE)

        rightHandImageView.setImageResource(R.drawable.rhr_right_orange)
        rightHandLabel.setTextColor(Color.parseColor("#F89E00"))
    }
}
