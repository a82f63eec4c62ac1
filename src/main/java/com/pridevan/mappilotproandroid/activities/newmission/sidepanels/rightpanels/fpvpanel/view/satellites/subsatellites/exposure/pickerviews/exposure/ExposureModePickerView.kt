/*
 * Shows a scrolling list of exposure mode labels and reports the row the user settles on. State
 * comes in through renderUi, which resets the picker's range, labels and selected row from a
 * PickerViewUIState and shows or hides the whole view. User changes go out as PickedNewRowIndex
 * intents to intentSink, which must be assigned before the first scroll. animateOpen and
 * animateClosed are suspend calls that slide the view between an offset of changeDistance and zero
 * through the shared Animator helper.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.exposure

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

class ExposureModePickerView(context: Context, attrs: AttributeSet):
    ConstraintLayout(context,  attrs),
    NumberPicker.OnScrollListener,
    AdapterView.OnItemSelectedListener
{
    lateinit var intentSink: PickerViewIntentSink
    private var myPicker:NumberPicker
    var changeDistance =  200f   // distance in dp for this to be animated off the side of the screen

    init {
        inflate(context, R.layout.view_picker_number_mode_exposure, this)
        myPicker = findViewById(R.id.myNumberPicker)
        myPicker.setOnScrollListener(this)
        // NumberPicker.setTextColor exists only from API 29, so older devices keep the theme's
        // text colour.
        if(Build.VERSION.SDK_INT>28) {
            myPicker.setTextColor (Color.WHITE)
        }
        // This fires only for changes the user makes, because assigning value in renderUi does not
        // notify this listener, so rendering never echoes an intent back.
        myPicker.setOnValueChangedListener { _, _, newVal ->
            intentSink.onIntent(PickerViewIntent.PickedNewRowIndex(newIndex = newVal))
        }
    }

    fun renderUi(ui: PickerViewUIState){
        // Clearing the labels first means the old label array is never paired with the new min and
        // max while they change.
        myPicker.displayedValues = null
        myPicker.minValue = ui.minIndex
        myPicker.maxValue = ui.maxIndex
        // With an empty label list the range is still applied but the selected row is left as it
        // was.
        if(ui.displayedValues.isNotEmpty()){
            myPicker.displayedValues = ui.displayedValues.toTypedArray()  // this must be set prior to setting currentIndex otherwise exception
            myPicker.value = ui.currentIndex
        }
        visibility = if(ui.isOpen) VISIBLE else GONE
    }

    // this animates it open from off the screen
    suspend fun animateOpen(){
        val animator = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0f)
        Animator().animate(animator, this, true)
    }

    // this animates it closed, off the screen
    suspend fun animateClosed(){
        val animator = ValueAnimator.ofFloat(0f, Animator.getPxFromDp(changeDistance, this))
        Animator().animate(animator, this, true)
    }

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        Timber.tag("TESTING").d ("item selected")
    }

    // Returning true consumes touches that reach the layout itself, so they stop here instead of
    // passing to views underneath.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
    override fun onScrollStateChange(picker: NumberPicker?, scrollState: Int) {
        return
    }
}
