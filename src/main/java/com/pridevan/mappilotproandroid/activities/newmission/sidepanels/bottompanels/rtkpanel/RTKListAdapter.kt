/*
 * Adapter that shows RTK readings as rows pairing a title with a value. ArrayAdapter is given only
 * the titles, so the row count follows itemTitles, while getView reads itemValues at the same
 * index.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import timber.log.Timber

class RTKListAdapter(
  private val context: Activity,
  val itemTitles: List<String>, // Array list object
  var itemValues: List<String> // Array list object values
) : ArrayAdapter<String>(context, R.layout.rtk_list, itemTitles) {

  override fun getView(position: Int, view: View?, parent: ViewGroup): View {
    val inflater = context.getLayoutInflater()
    val rowView: View = inflater.inflate(R.layout.rtk_list, null, true)

    // title of the item type (eg., alt etc)
    val itemTitleView: TextView = rowView.findViewById(R.id.rtkItemTitle)

    // value of the item itself (eg., altitude value)
    val itemValueView: TextView = rowView.findViewById(R.id.rtkItemValue)

    itemTitleView.text = itemTitles[position]
    // itemValues needs at least as many entries as itemTitles; otherwise this throws
    // IndexOutOfBoundsException. For example, 3 titles and 2 values fail at position 2.
    itemValueView.text = itemValues[position]

    Timber.tag("RTK").d("RTKListAdapter: getView: itemTitles.count = ${itemTitles.size} valueCount = ${itemValues.size} position = ${position} -> ${itemTitleView.text} : ${itemValueView.text}")

    return rowView
  }
}
