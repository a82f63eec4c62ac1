/*
 * Builds a fixed sequence of form rows for a points and processing confirmation screen. The
 * adapter's list items are never displayed; getView picks a row builder by position instead. When
 * pointsPackage.discountUsed is above zero, a discount row is placed at position 2 and every later
 * row moves down by one. Each row reads processingInfo from activityInit, so activityInit must be
 * assigned before the list is drawn. The two checkbox rows and the process button row share two
 * flags, and the button is enabled only when both flags are set.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.pointsactivity

import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointsPackage
import com.pridevan.mappilotproandroid.R
import com.google.android.material.textfield.TextInputEditText

import timber.log.Timber

/**
 * The count comes from mediaFilesPaths through ArrayAdapter, so list size decides how many rows
 * are requested; any position with no matching case gets the gigapixel row again.
 */
class PointsActivityListAdapter(private val context: Activity, private val mediaFilesPaths: List<String>, private val pointsPackage: PointsPackage, private val pointsAvailable: Int) : ArrayAdapter<Any?>(context, R.layout.terrain_list, mediaFilesPaths as List<Any?>) {
    /**
     * It must be set before getView runs, because every row builder except the discount row
     * dereferences it.
     */
    lateinit var activityInit: PointsActivity

    /**
     * These flags live on the adapter, not on a row, so a rebuilt checkbox row keeps the state
     * chosen before.
     */
    private var hasCheckedPointsWithdrawn: Boolean = false
    private var hasCheckedMMERecommendations: Boolean = false

    /**
     * Each field holds the view from the latest build of its row, and a rebuild replaces it.
     */
    private lateinit var processButton: Button
    private lateinit var recommendationsCheckbox: ImageView
    private lateinit var pointsWithdrawnCheckbox: ImageView

    /**
     * The recycled view is ignored and each call inflates a new row. With discountUsed 0.1,
     * position 2 is the discount row and position 7 is the button; with discountUsed 0, position 2
     * is the tally and position 6 is the button.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        if (pointsPackage.discountUsed > 0) {
            when (position) {
                0 -> {
                    return makeGigaPixelCalculationRow()
                }
                1 -> {
                    return makeProcessingQuotaRow()
                }
                2 -> {
                    return makeDiscountRow()
                }
                3 -> {
                    return makeFinalPointTally()
                }
                4 -> {
                    return makeMapNameTextInputCell()
                }
                5 -> {
                    return makeConfirmWithdrawnPoints()
                }
                6 -> {
                    return makeConfirmFollowsMMERecommendations()
                }
                7 -> {
                    return makeProcessButtonRow()
                }
            }
        }
        else {
            when (position) {
                0 -> {
                    return makeGigaPixelCalculationRow()
                }
                1 -> {
                    return makeProcessingQuotaRow()
                }
                2 -> {
                    return makeFinalPointTally()
                }
                3 -> {
                    return makeMapNameTextInputCell()
                }
                4 -> {
                    return makeConfirmWithdrawnPoints()
                }
                5 -> {
                    return makeConfirmFollowsMMERecommendations()
                }
                6 -> {
                    return makeProcessButtonRow()
                }
            }
        }

        // default
        return makeGigaPixelCalculationRow()
    }

    private fun makeGigaPixelCalculationRow(): View {
        val inflater = context.layoutInflater
        val rowView: View = inflater.inflate(R.layout.row_information_triple, null, true)

        rowView.findViewById<TextView>(R.id.tripleInfoTitleText).text = context.resources.getString(R.string.gigapixel_calculation_title)
        rowView.findViewById<TextView>(R.id.tripleInfoFirstInfoTextView).text = context.resources.getString(R.string.num_of_images, activityInit.processingInfo.uploadingImagesCount)

        // This is an average derived from the package total, not a value measured per image; for
        // example, 12 gigapixels over 4 images gives 3.
        val gigapixelsPerImage = pointsPackage.gigaPixels / activityInit.processingInfo.uploadingImagesCount

        rowView.findViewById<TextView>(R.id.tripleInfoSecondInfoTextView).text = context.resources.getString(R.string.gps_per_image, gigapixelsPerImage)
        rowView.findViewById<TextView>(R.id.tripleInfoThirdInfoTextView).text = context.resources.getString(R.string.gigapixels_total, pointsPackage.gigaPixels)

        rowView.findViewById<TextView>(R.id.tripleInfoFirstInfoTextView).setTextColor(Color.LTGRAY)
        rowView.findViewById<TextView>(R.id.tripleInfoSecondInfoTextView).setTextColor(Color.LTGRAY)
        rowView.findViewById<TextView>(R.id.tripleInfoThirdInfoTextView).setTextColor(Color.LTGRAY)

        return rowView
    }

    private fun makeProcessingQuotaRow(): View {
        val inflater = context.layoutInflater
        val rowView: View = inflater.inflate(R.layout.row_information_single, null, true)

        // The title is filled with the tier name from the application-wide subscription manager.
        rowView.findViewById<TextView>(R.id.singleInfoTitleText).text = context.resources.getString(R.string.processing_quota_title,
            MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr() )

        rowView.findViewById<TextView>(R.id.singleInfoFirstInfoTextView).text = context.resources.getString(R.string.free_processing_gigapixels_for_tier, pointsPackage.freeGigapixelsBasedOnTier)
        rowView.findViewById<TextView>(R.id.singleInfoFirstInfoTextView).setTextColor(Color.LTGRAY)

        return rowView
    }


    private fun makeDiscountRow(): View {
        val inflater = context.layoutInflater
        val rowView: View = inflater.inflate(R.layout.row_information_single, null, true)

        rowView.findViewById<TextView>(R.id.singleInfoTitleText).text = context.resources.getString(R.string.tiered_discount_title)
        // discountUsed is treated as a fraction scaled to a whole percent, so 0.15 shows as "15%";
        // the default locale's format applies.
        rowView.findViewById<TextView>(R.id.singleInfoFirstInfoTextView).text = String.format("%.0f%%", pointsPackage.discountUsed * 100)
        rowView.findViewById<TextView>(R.id.singleInfoFirstInfoTextView).setTextColor(Color.LTGRAY)

        return rowView
    }

    private fun makeFinalPointTally(): View {
        val inflater = context.layoutInflater
        val rowView: View = inflater.inflate(R.layout.row_information_single, null, true)

        rowView.findViewById<TextView>(R.id.singleInfoTitleText).text = context.resources.getString(R.string.points_required)
        // Unlike the other information rows, this value keeps the layout's own text colour.
        rowView.findViewById<TextView>(R.id.singleInfoFirstInfoTextView).text = pointsPackage.pointsRequired.toString()

        return rowView
    }

    private fun makeMapNameTextInputCell(): View {
        val inflater = context.layoutInflater
        val rowView: View = inflater.inflate(R.layout.row_input_text, null, true)

        val textInputEditText = rowView.findViewById<View>(R.id.textInputEditText) as TextInputEditText

        textInputEditText.inputType = InputType.TYPE_CLASS_TEXT

        // The field is prefilled only when a name already exists; otherwise it starts empty.
        if (activityInit.processingInfo.friendlyName != "") {
            textInputEditText.text = Editable.Factory.getInstance().newEditable(activityInit.processingInfo.friendlyName)
        }


        // The filter either keeps the whole inserted chunk or replaces it with nothing. A paste
        // such as "ab-c" is dropped entirely because one character fails. A deletion has an empty
        // source, which fails the pattern, but returning an empty string leaves the deletion
        // unchanged.
        val filterDigitsAndAlphaLetters = InputFilter { source, _, _, _, _, _ ->
            source.toString().matches("[a-zA-Z 0-9]+".toRegex()).let {
                if (it) source else ""
            }
        }

        // Assigning the array replaces every filter the view had before, including any from the
        // layout.
        textInputEditText.filters = arrayOf(filterDigitsAndAlphaLetters)

        // This starts with the prefilled name and then holds the text seen after each edit.
        var currentStr = textInputEditText.text.toString()

        // Only afterTextChanged changes state; the other two callbacks only log.
        textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                Timber.tag("QUAD").d("beforeTextChanged: $s")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Timber.tag("QUAD").d("onTextChanged: $s")
            }

            override fun afterTextChanged(s: Editable?) {
                Timber.tag("QUAD").d("afterTextChanged: $s")
                // currentStr is captured by this closure, so each inflated copy of the row tracks
                // its own text.
                currentStr = s.toString()
            }
        })

        textInputEditText.setOnEditorActionListener { v, actionId, event ->
            Timber.tag("QUAD").d("onEditorAction: $actionId")

            // Only action id 6 forwards the name. Returning false lets the editor's default
            // handling of the action run as well.
            if (actionId == 6) {
                // This sends the last text recorded by afterTextChanged, so the prefilled name is
                // sent if nothing was typed.
                activityInit.finishedEditing(currentStr)
            }
            return@setOnEditorActionListener false
        }

        return rowView
    }

    private fun makeConfirmWithdrawnPoints(): View {
        val inflater = context.layoutInflater
        val rowView: View = inflater.inflate(R.layout.row_checks_mme_data, null, true)

        // The description is formatted with the required points and the balance passed to the
        // constructor.
        rowView.findViewById<TextView>(R.id.checkBoxDescriptionTextView).text = context.resources.getString(R.string.confirm_points_withrdrawn, pointsPackage.pointsRequired, pointsAvailable )

        // The click listener flips the shared flag, redraws this image and then rechecks the
        // button.
        pointsWithdrawnCheckbox = rowView.findViewById<ImageView>(R.id.dataCheckBoxImageView)
        pointsWithdrawnCheckbox.setOnClickListener {
            hasCheckedPointsWithdrawn = !hasCheckedPointsWithdrawn
            updatePointsWithdrawnImageView()
            // updateProcessButton leaves the button alone until the button row has been built.
            updateProcessButton()
        }

        // The image is drawn from the current flag, so a rebuilt row shows the earlier choice
        // instead of resetting it.
        updatePointsWithdrawnImageView()
        return rowView
    }

    private fun makeConfirmFollowsMMERecommendations(): View {
        val inflater = context.layoutInflater
        val rowView: View = inflater.inflate(R.layout.row_checks_mme_data, null, true)

        rowView.findViewById<TextView>(R.id.checkBoxDescriptionTextView).text = context.resources.getString(R.string.confirm_data_recommendations )

        // Same pattern as the withdrawn-points row, with its own flag and image.
        recommendationsCheckbox = rowView.findViewById<ImageView>(R.id.dataCheckBoxImageView)
        recommendationsCheckbox.setOnClickListener {
            hasCheckedMMERecommendations = !hasCheckedMMERecommendations
            updateRecommendationsCheckboxImageView()
            updateProcessButton()
        }

        updateRecommendationsCheckboxImageView()
        return rowView
    }

    private fun makeProcessButtonRow(): View {
        val inflater = context.layoutInflater
        val rowView: View = inflater.inflate(R.layout.row_button_process, null, true)

        processButton = rowView.findViewById<Button>(R.id.startProcessingOnMMEButton)
        // Enabling is handled by updateProcessButton; a click only forwards to the activity.
        processButton.setOnClickListener {
            activityInit.onProcessButton()
        }

        // The button's enabled state is set as soon as it exists, so checks made before this row
        // was built still count.
        updateProcessButton()

        return rowView
    }

    /**
     * It is called only from the recommendations row after recommendationsCheckbox has been
     * assigned; an earlier call would throw for an uninitialised lateinit.
     */
    private fun updateRecommendationsCheckboxImageView() {
        if (hasCheckedMMERecommendations) {
            // checkbox is checked
            recommendationsCheckbox.setImageResource(R.drawable.check_box_checked)
        }
        else {
            // checkbox is not checked
            recommendationsCheckbox.setImageResource(R.drawable.check_box_unchecked)
        }
    }

    /**
     * It has the same precondition as the recommendations image: pointsWithdrawnCheckbox must
     * already be assigned.
     */
    private fun updatePointsWithdrawnImageView() {
        if (hasCheckedPointsWithdrawn) {
            // checkbox is checked
            pointsWithdrawnCheckbox.setImageResource(R.drawable.check_box_checked)
        }
        else {
            // checkbox is not checked
            pointsWithdrawnCheckbox.setImageResource(R.drawable.check_box_unchecked)
        }
    }

    private fun updateProcessButton() {
        // The checkbox rows can be built and clicked before the button row exists, so the method
        // returns early instead of touching an unassigned lateinit.
        if (!::processButton.isInitialized) return

        // Both confirmations are needed. Unchecking either one disables the button again.
        if (hasCheckedPointsWithdrawn && hasCheckedMMERecommendations) {
            processButton.isEnabled = true
        }
        else {
            processButton.isEnabled = false
        }
    }
}
