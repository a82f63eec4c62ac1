/*
 * Shows two seekbars for along-track and across-track overlap percentages, with plus/minus buttons
 * and min/max/info labels. Each seekbar's progress is an offset above a stored minimum, so the
 * shown value is minimum + progress, and those min/max fields are the state both update paths
 * share. load, and each subscription refresh, picks a range from the subscription tier and
 * rescales both bars while keeping current values. systemChangedValue pushes values in from
 * outside and, when a panel is attached, also writes an overlap summary on the panel's button. The
 * view starts disabled and hidden.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.samplingrate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManagerObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

import java.util.Locale

class SamplingRateSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs),
    SeekBar.OnSeekBarChangeListener, SubscriptionTierManagerObserver {

    /**
     * While null, user seekbar moves are ignored and systemChangedValue leaves the panel's overlap
     * button text alone.
     */
    var panel: OptionsMenuPanel? = null

    /**
     * Lower along-track bound in percent; the along value is this plus the seekbar progress, and
     * the initial 5–95 equals the widest tier range.
     */
    private var minAlongTrackOverlap = 5
    private var maxAlongTrackOverlap = 95

    /**
     * Across-track bounds use the same offset scheme and are replaced together with the along
     * bounds by systemChangedMaxAcross.
     */
    private var minAcrossTrackOverlap = 5
    private var maxAcrossTrackOverlap = 95

    private lateinit var alongRateSeekBar: SeekBar
    private lateinit var acrossRateSeekBar: SeekBar

    private lateinit var minAlongRate: TextView
    private lateinit var maxAlongRateLabel: TextView

    private lateinit var minAcrossRateLabel: TextView
    private lateinit var maxAcrossRateLabel: TextView

    private lateinit var alongRateInfoLabel: TextView
    private lateinit var acrossRateInfoLabel: TextView

    /**
     * Both seekbars share this listener, so the tags set here are what lets onProgressChanged tell
     * the along bar from the across bar.
     */
    init {
        inflate(context, R.layout.view_satellite_rate_overlap, this)

        changeDistance = -151.0f
        horizontalSlide = false

        alongRateSeekBar = findViewById(R.id.alongTrackRateSeekBar)
        alongRateSeekBar.setOnSeekBarChangeListener(this)
        alongRateSeekBar.tag = "along"

        acrossRateSeekBar = findViewById(R.id.acrossTrackRateSeekBar)
        acrossRateSeekBar.setOnSeekBarChangeListener(this)
        acrossRateSeekBar.tag = "across"

        minAlongRate = findViewById(R.id.minAlongTrackRateLabel)
        maxAlongRateLabel = findViewById(R.id.maxAlongTrackRateLabel)
        minAcrossRateLabel = findViewById(R.id.minAcrossTrackRateLabel)
        maxAcrossRateLabel = findViewById(R.id.maxAcrossTrackRateLabel)

        (findViewById<View>(R.id.alongTrackRateMinusImageView) as ImageView).setOnClickListener { onMinusAlong() }
        (findViewById<View>(R.id.alongTrackRatePlusImageView) as ImageView).setOnClickListener { onPlusAlong() }
        (findViewById<View>(R.id.acrossTrackRateMinusImageView) as ImageView).setOnClickListener { onMinusAcross() }
        (findViewById<View>(R.id.acrossTrackRatePlusImageView) as ImageView).setOnClickListener { onPlusAcross() }

        alongRateInfoLabel = findViewById(R.id.alongTrackRateInfoLabel)
        acrossRateInfoLabel = findViewById(R.id.acrossTrackRateInfoLabel)
        // Range limits are not applied here; they take effect only once load runs.
        setEnabled(false)
        visibility = GONE
    }

    /**
     * Must run after construction to apply the tier range; it sets no values, which arrive through
     * systemChangedValue.
     */
    fun load() {
        findMaxMinValues()
    }

    /**
     * Picks the overlap range allowed by the current subscription tier.
     */
    private fun findMaxMinValues() {
        val mme = MMEApplication.instance
        val subscriptionTierManager = mme.subscriptionTierManager
        var maxValue = 95
        val minValue: Int
        // Tiers are checked from widest to narrowest and the first match wins: extended gives
        // 5–95, standard 50–95, anything else 75–85.
        if (subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE)) {
            minValue = 5
        } else if (subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE)) {
            minValue = 50
        } else {
            maxValue = 85
            minValue = 75
        }

        // The same range goes to both tracks; argument order is across max, across min, along max,
        // along min.
        systemChangedMaxAcross(maxValue, minValue, maxValue, minValue)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Skips changes not made by the user, such as the writes from systemChangedValue or range
        // updates, and any change while no panel is attached.
        if (panel == null || !fromUser) {
            return
        }

        val changedAlongTrackRateSeekBar = seekBar?.tag == "along"
    }

    private fun onPlusAcross() {
    }

    private fun onMinusAcross() {
    }

    private fun onPlusAlong() {
    }

    private fun onMinusAlong() {
    }

    /**
     * Applies new overlap limits to both seekbars, keeping the current values where possible,
     * and updates the min/max labels.
     */
    private fun systemChangedMaxAcross(
        maxAcrossTrackOverlap: Int,
        minAcrossTrackOverlap: Int,
        maxAlongTrackOverlap: Int,
        minAlongTrackOverlap: Int
    ) {
        // Absolute values are read with the old minimums before those fields are overwritten;
        // reading after the assignments would shift them. Example: old min 5 and progress 70 give
        // 75.
        val currentAcrossValue = this.minAcrossTrackOverlap + acrossRateSeekBar.progress
        val currentAlongValue = this.minAlongTrackOverlap + alongRateSeekBar.progress

        this.maxAlongTrackOverlap = maxAlongTrackOverlap
        this.maxAcrossTrackOverlap = maxAcrossTrackOverlap

        this.minAlongTrackOverlap = minAlongTrackOverlap
        this.minAcrossTrackOverlap = minAcrossTrackOverlap

        // Max is set before progress so the new position is not clamped to the old range. With min
        // 50 and max 95 the bar spans 0–45 and 75 becomes progress 25; a value at or below 50
        // drops to 0, and SeekBar clamps one above the max.
        acrossRateSeekBar.max = maxAcrossTrackOverlap - minAcrossTrackOverlap
        if (currentAcrossValue > this.minAcrossTrackOverlap) {
            acrossRateSeekBar.progress = currentAcrossValue - this.minAcrossTrackOverlap
        } else {
            acrossRateSeekBar.progress = 0
        }

        alongRateSeekBar.max = maxAlongTrackOverlap - this.minAlongTrackOverlap
        if (currentAlongValue > this.minAlongTrackOverlap) {
            alongRateSeekBar.progress = currentAlongValue - this.minAlongTrackOverlap
        } else {
            alongRateSeekBar.progress = 0
        }

        // Bounds are shown as whole percents, formatted with Locale.US so the text does not vary
        // with the device locale.
        maxAlongRateLabel.text = String.format(Locale.US, "%d%%", maxAlongTrackOverlap)
        minAlongRate.text = String.format(Locale.US, "%d%%", minAlongTrackOverlap)
        maxAcrossRateLabel.text = String.format(Locale.US, "%d%%", maxAcrossTrackOverlap)
        minAcrossRateLabel.text = String.format(Locale.US, "%d%%", minAcrossTrackOverlap)
    }

    /**
     * Shows the given along/across track overlap values in the labels and seekbars.
     */
    fun systemChangedValue(inputValue: Int, outputValue: Int) {
        if (panel != null) {
            panel!!.infoView.overlapButton.textView.text = String.format(Locale.US, "Overlap %d/%d", inputValue, outputValue)
        }

        alongRateInfoLabel.text = String.format(Locale.US, "Along Track: %d%%", inputValue)
        acrossRateInfoLabel.text = String.format(Locale.US, "Across Track: %d%%", outputValue)

        // A value at or below the minimum pins the bar to 0. These progress writes are not from
        // the user, so onProgressChanged returns early for them.
        if (outputValue > minAcrossTrackOverlap) {
            acrossRateSeekBar.progress = outputValue - minAcrossTrackOverlap
        } else {
            acrossRateSeekBar.progress = 0
        }

        if (inputValue > minAlongTrackOverlap) {
            alongRateSeekBar.progress = inputValue - minAlongTrackOverlap
        } else {
            alongRateSeekBar.progress = 0
        }
    }

    /**
     * Rerunning load makes both ranges follow the new tier, keeping current values inside the new
     * range where possible.
     */
    override fun subscriptionStatusRefreshed() {
        load()
    }

}
