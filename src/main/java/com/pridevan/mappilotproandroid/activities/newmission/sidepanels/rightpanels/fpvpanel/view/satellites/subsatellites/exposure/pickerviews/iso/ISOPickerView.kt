/*
 * Wraps a NumberPicker loaded from the exposure picker layout, sending each value change to
 * intentSink as a PickedNewRowIndex intent and redrawing itself from a PickerViewUIState in
 * renderUi. The two animate methods slide the view over changeDistance dp, and every touch is
 * consumed by the view.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.iso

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

/**
 * this.changeDistance changes the amount that the view moves when it opens
 */
class ISOPickerView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs), AdapterView.OnItemSelectedListener, NumberPicker.OnScrollListener {
    /**
     * Read inside the value-change listener, so it must be assigned before the user first scrolls
     * the picker, or the lateinit access throws.
     */
    lateinit var intentSink: PickerViewIntentSink
    /**
     * In dp, not pixels; Animator.getPxFromDp converts it for the current screen before each
     * animation.
     */
    var changeDistance : Float = 200F
    private lateinit var myPicker: NumberPicker

    init {
        inflate(context, R.layout.view_picker_number_mode_exposure, this)
        myPicker = findViewById<NumberPicker>(R.id.myNumberPicker)
        myPicker.setOnScrollListener(this@ISOPickerView)

        //colour tinting only works for API 29 and above
        if (Build.VERSION.SDK_INT >= 29) {
            myPicker.textColor = Color.WHITE
        }

        // newVal is a row position inside minValue..maxValue, not an ISO number; the controller
        // maps it back to a mode.
        myPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            intentSink.onIntent(PickerViewIntent.PickedNewRowIndex(newVal))
        }
    }

    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        Timber.tag("TESTING").d("item selected")
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {

    }

    fun renderUi(ui: PickerViewUIState) {
        myPicker.displayedValues = null //cleared before the range changes
        myPicker.minValue = ui.minIndex
        myPicker.maxValue = ui.maxIndex
        // With an empty list the labels stay null from the line above, so the picker shows bare
        // index numbers and its value is not moved to currentIndex.
        if(ui.displayedValues.isNotEmpty()) {
            myPicker.displayedValues = ui.displayedValues.toTypedArray()
            myPicker.value = ui.currentIndex
        }
        // GONE also removes the view from layout, not only from sight.
        this.visibility = if(ui.isOpen) View.VISIBLE else View.GONE
    }

    override fun onScrollStateChange(p0: NumberPicker?, p1: Int) {
    }

    suspend fun animateOpen() {
        // Opening runs from the full offset in pixels down to 0, the resting position.
        val animation = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0F)
        val animator = Animator()
        animator.animate(animation, this, true)
    }

    suspend fun animateClosed() {
        // Closing is the reverse of animateOpen, from 0 out to the same pixel offset.
        val animation = ValueAnimator.ofFloat(0F, Animator.getPxFromDp(changeDistance, this))
        val animator = Animator()
        animator.animate(animation, this, true)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true //so pan clicks dont register behind ui
    }
}
