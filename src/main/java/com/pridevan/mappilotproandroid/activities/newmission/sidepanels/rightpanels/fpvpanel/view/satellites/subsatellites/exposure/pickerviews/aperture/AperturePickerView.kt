/*
 * Inflates a number-picker layout into a ConstraintLayout and forwards each picker value change to
 * intentSink as a PickedNewRowIndex. renderUi redraws the picker from a PickerViewUIState: range,
 * labels, selected row and visibility. animateOpen and animateClosed hand Animator a horizontal
 * movement between zero and changeDistance converted to pixels. intentSink must be assigned before
 * the user first moves the picker, because the value-change listener reads it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.aperture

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

class AperturePickerView (context: Context, attrs : AttributeSet): ConstraintLayout(context, attrs), AdapterView.OnItemSelectedListener ,
    NumberPicker.OnScrollListener {


    /**
     * Assigned once in init; all rendering and listeners go through this picker.
     */
    private var myPicker : NumberPicker

    /**
     * If it is read before being set, Kotlin throws UninitializedPropertyAccessException inside
     * the picker listener.
     */
    lateinit var intentSink: PickerViewIntentSink

    /**
     * Given in dp and converted to pixels by Animator.getPxFromDp. For example, 200 is the offset
     * opening starts from and closing ends at.
     */
    var changeDistance = 200f

    init {



        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // below can find myNumberPicker.
        inflate(context, R.layout.view_picker_number_mode_exposure,this)


        myPicker = findViewById(R.id.myNumberPicker)
        myPicker.setOnScrollListener(this)

        // Force a white text color for the UI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The textColor setter exists only from API 29, so older devices keep the colour their
            // theme gives.
            myPicker.textColor = Color.WHITE
        }


        // newVal is sent as the row index unchanged, so each picker value maps straight to a
        // position in displayedValues.
        myPicker.setOnValueChangedListener { picker, oldVal, newVal ->

            intentSink.onIntent(PickerViewIntent.PickedNewRowIndex(newVal))
        }


    }


    fun renderUi(ui : PickerViewUIState) {

        // Clearing the old labels before changing the range stops the picker from indexing the
        // previous, possibly shorter, array with the new bounds.
        myPicker.setDisplayedValues(null)

        myPicker.minValue = ui.minIndex
        myPicker.maxValue = ui.maxIndex


        // When there are no labels (for example, a camera with one aperture), the range is 0..0,
        // the labels stay cleared and the current value is left as it is.
        if (!ui.displayedValues.isEmpty()) {
            myPicker.displayedValues = ui.displayedValues.toTypedArray()
            myPicker.value = ui.currentIndex
        }

        // GONE rather than INVISIBLE, so a closed picker takes no layout space.
        if (ui.isOpen != true) {
            this.visibility = GONE
        }
        else {
            this.visibility = VISIBLE
        }

    }



    // Special functions for animating the view when it opens/closes

    suspend fun animateOpen()  {
        val startValue = Animator.getPxFromDp(changeDistance, this)
        val endValue = 0F
        val animator = ValueAnimator.ofFloat(startValue, endValue)
        Animator().animate(valueAnimator = animator, view = this, isHorizontal = true)
    }


    suspend fun animateClosed() {
        val startValue = 0F
        val endValue = Animator.getPxFromDp(changeDistance,this)
        val animator = ValueAnimator.ofFloat(startValue,endValue)
        Animator().animate(valueAnimator = animator, view = this, isHorizontal = true)
    }




    override fun onScrollStateChange(view: NumberPicker?, scrollState: Int) {

    }


    /**
     * Returning true consumes every touch that reaches this layout itself, so those touches never
     * pass to the views beneath it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }


    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Timber.tag("TESTING").d("item selected")
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
