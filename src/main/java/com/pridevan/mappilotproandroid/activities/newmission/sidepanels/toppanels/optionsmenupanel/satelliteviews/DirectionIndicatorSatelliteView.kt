/*
 * Shows a direction indicator image chosen from a signed step value, inside a SatelliteView that
 * starts hidden and, like the altitude satellite, sets changeDistance to -151 with horizontalSlide
 * off.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class DirectionIndicatorSatelliteView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :

    SatelliteView(context, attrs) {
    private lateinit var indicatorView: ImageView

    init {
        inflate(context, R.layout.view_satellite_indicator_direction, this)
        changeDistance = -151f
        horizontalSlide = false
        indicatorView = findViewById(R.id.indicatorView)
        // The view is inflated and wired but stays GONE until something else makes it visible.
        visibility = GONE
    }

    fun updateDirection(direction: Int) {
        // Values -3 to -1 pick the indicator_l images, 0 picks indicator_0, 1 to 3 pick
        // indicator_r; any other value, such as 4 or -7, falls through to full_indicator.
        when (direction) {
            -3 -> indicatorView.setImageResource(R.drawable.indicator_l3)
            -2 -> indicatorView.setImageResource(R.drawable.indicator_l2)
            -1 -> indicatorView.setImageResource(R.drawable.indicator_l1)
            0 -> indicatorView.setImageResource(R.drawable.indicator_0)
            1 -> indicatorView.setImageResource(R.drawable.indicator_r1)
            2 -> indicatorView.setImageResource(R.drawable.indicator_r2)
            3 -> indicatorView.setImageResource(R.drawable.indicator_r3)
            else -> indicatorView.setImageResource(R.drawable.full_indicator)
        }
    }
}
