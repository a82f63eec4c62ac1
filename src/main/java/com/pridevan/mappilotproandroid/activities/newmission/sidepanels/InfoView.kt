package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Base of the panels' content views that stand on their own, such as the aircraft error panel.
 */
open class InfoView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs)
