/*
 * Renders each mission plan row of a list screen from a prepared row UI state and turns the row's
 * button taps into intents. getView looks up the state by position, fills the name, date, location
 * and description texts, picks the suitcase icon and draws a mini map of the plan. The pack, trash
 * and share buttons each send an intent carrying only the row position to the intent sink, which
 * handles the action.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEMapView
import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.missionplans.viewmodel.MissionPlanRowUIState
import com.pridevan.mappilotproandroid.activities.missionplans.viewmodel.MissionPlansIntent
import com.pridevan.mappilotproandroid.activities.missionplans.viewmodel.MissionPlansIntentSink

/**
 * The same rowUIs list backs the ArrayAdapter, so the row count follows its size and getView
 * indexes it directly by position.
 */
class MissionPlansListAdapter(private val context: MissionPlansActivity, private val rowUIs: List<MissionPlanRowUIState>, private val intentSink: MissionPlansIntentSink) : ArrayAdapter<Any>(context, R.layout.terrain_list, rowUIs) {

	var mmeMapView: MMEMapView? = null
	lateinit var activityInit: MissionPlansActivity

	@SuppressLint("ViewHolder", "InflateParams")
	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		val inflater = context.layoutInflater
		val rowUI = rowUIs[position]
		// A fresh row is inflated on every call, so convertView is never reused and no state
		// carries over between rows.
		val rowView = inflater.inflate(R.layout.mission_plan_list, null, true)
		val headerTextField = rowView.findViewById(R.id.bottomTextView) as TextView
		val dateTextField = rowView.findViewById(R.id.missionPlanDateTextView) as TextView
		val locationTextField = rowView.findViewById(R.id.missionPlanLocationTextView) as TextView
		val descriptionTextView = rowView.findViewById(R.id.missionPlanDescriptionTextView) as TextView
		val packItUpButton = rowView.findViewById(R.id.packItUpButton) as ImageView

		// Only the orange case is set, because a newly inflated row already shows the layout's
		// default suitcase icon.
		if (rowUI.packItIconOrange) {
			packItUpButton.setImageResource(R.drawable.suitecase_orange)
		}

		packItUpButton.setOnClickListener {
			// The intent carries only the position captured for this row, not the mission plan
			// itself.
			intentSink.onIntent(MissionPlansIntent.OnPackItButtonClicked(position))
		}

		headerTextField.text = rowUI.nameText
		dateTextField.text = rowUI.dateText
		locationTextField.text = rowUI.locationText
		descriptionTextView.text = rowUI.descriptionText

		val datas = rowUI.missionPlan

		val imageView = rowView.findViewById(R.id.miniMapView) as ImageView

		val mle = MMEListAdapter()
		// A new MMEListAdapter draws the mini map for each row.
		mle.makeMissionPlanMiniMap(imageView, datas)


		// SHOW TRASH CAN IMAGE VIEW
		val trashCanImageView = rowView.findViewById(R.id.trashCanImageView) as ImageView
		trashCanImageView.setOnClickListener {
			intentSink.onIntent(MissionPlansIntent.TrashButtonClicked(position))
		}

		// SHOW SHARE IMAGE VIEW
		val shareImageView = rowView.findViewById(R.id.shareImageView) as ImageView
		shareImageView.setOnClickListener {
			intentSink.onIntent(MissionPlansIntent.ShareButtonClicked(position))
		}

		return rowView
	}
}
