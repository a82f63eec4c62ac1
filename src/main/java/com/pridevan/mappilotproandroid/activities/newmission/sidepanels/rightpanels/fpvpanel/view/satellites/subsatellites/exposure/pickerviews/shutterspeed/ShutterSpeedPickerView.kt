/*
 * Shows a NumberPicker of shutter speed rows, sends each value the user scrolls to as a
 * PickedNewRowIndex intent, and redraws from the PickerViewUIState passed to renderUi. The view
 * keeps no selection state of its own: the index goes out through intentSink and comes back
 * through renderUi. animateOpen and animateClosed slide the whole layout by changeDistance.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.shutterspeed

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.NumberPicker

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.PickerViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.PickerViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.PickerViewUIState

import timber.log.Timber

class ShutterSpeedPickerView(context: Context, attrs: AttributeSet) : ConstraintLayout(context,
    attrs),
    AdapterView.OnItemSelectedListener, NumberPicker.OnScrollListener {

    private var myPicker: NumberPicker

    /**
     * Receives each picked row index. It must be assigned before the user can move the picker, or
     * the change listener throws UninitializedPropertyAccessException.
     */
    lateinit var intentSink: PickerViewIntentSink

    init {
        inflate(context, R.layout.view_picker_number_mode_exposure, this)

        myPicker = findViewById(R.id.myNumberPicker)

        myPicker.setOnScrollListener(this)

        // NumberPicker.setTextColor exists only from API 29, so older devices keep the theme's
        // text colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            myPicker.textColor = Color.WHITE
        }

        // Programmatic value changes made by renderUi do not call this listener, so rendering
        // cannot loop back into a new intent.
        myPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            intentSink.onIntent(PickerViewIntent.PickedNewRowIndex(newVal))
        }

    }


    /**
     * Returning true claims every touch that reaches this layout, so touches on its background do
     * not fall through to views behind it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Timber.tag("TESTING").d("item selected")
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Slide distance in dp that both animations use. The default of 200 moves the picker 200 dp,
     * converted to px by Animator.getPxFromDp.
     */
    var changeDistance = 200f

    override fun onScrollStateChange(view: NumberPicker?, scrollState: Int) {
    }

    /**
     * Clearing the labels first lets min and max change without the old label array having to
     * cover the new range. Labels and the selected index are applied only when the state has
     * labels, so an empty list leaves an unlabelled 0..0 picker. For example, five labels with
     * currentIndex 2 select the third label.
     */
    fun renderUi(ui: PickerViewUIState) {
        myPicker.displayedValues = null
        myPicker.minValue = ui.minIndex
        myPicker.maxValue = ui.maxIndex

        if (!ui.displayedValues.isEmpty()) {
            myPicker.displayedValues = ui.displayedValues.toTypedArray<String>()
            myPicker.value = ui.currentIndex
        }
        // Visibility follows isOpen on every render, separately from the slide animations.
        visibility = if (ui.isOpen) View.VISIBLE else View.GONE
    }

    /**
    Slides the picker in from changeDistance (in dp) to its resting position.
     */
    suspend fun animateOpen() {

        // The ValueAnimator runs between the two float values: start and end offset in px
        val va = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0f)

        val animator = Animator()
        animator.animate(va, this, true)

    }

    /**
     * Reverse of animateOpen: slides from the resting position out by changeDistance.
     */
    suspend fun animateClosed() {

        // The ValueAnimator runs between the two float values: start and end offset in px
        val va = ValueAnimator.ofFloat(0f, Animator.getPxFromDp(changeDistance, this))

        val animator = Animator()
        animator.animate(va, this, true)

    }


}
